/*
 * Binds each ShareDoc row of a course list: the file name (with the search key coloured), a type
 * label, an "in use" badge, a preview thumbnail and a "more" button. Tapping a row either switches
 * the shown document, by publishing a ShowPage message, or starts, resumes or restarts media
 * sharing. Then the list is re-sorted with SortFileUtil and redrawn. The fields localfileid (the
 * media doc shared from here, -1 for none), shareMediaAttrs and searchKey are set from outside,
 * and binding and clicks read them. setLocalfileid tells the listener which file doc and media doc
 * are current.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.classroomsdk.Config;
import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.common.Packager;
import com.classroomsdk.manage.SharePadMgr;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.classroomsdk.manage.WhiteBoradManager;
import com.classroomsdk.utils.SortFileUtil;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.RoundBitmapTransformation;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.velmeren.room.TKRoomManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CourseAdapter extends BaseRecyclerViewAdapter<ShareDoc> {

	private Context context;
	private Bitmap whiteBrodFileName;

	private List<ShareDoc> docArrayList;
	/**
	 * Placeholder and error show the same default drawable; images are center-cropped first, then
	 * given rounded corners.
	 */
	private final RequestOptions options;
	private onUpdateUseUiLisitener onUpdateUseUiLisitener;
	/**
	 * -1 means no media is selected; it is compared with getFileid() both when binding and when a
	 * row is tapped.
	 */
	private long localfileid = -1;
	/**
	 * Read only when the already-shared media row is tapped; when null, that tap does nothing, and
	 * its "pause" key is cast to boolean.
	 */
	private Map<String, Object> shareMediaAttrs;
	private String searchKey;


	public CourseAdapter(Context context, List<ShareDoc> data, int layoutId) {
		super(context, data, layoutId);
		this.docArrayList = data;
		this.context = context;
		options = new RequestOptions()
				.placeholder(R.drawable.tk_course_pre_default)
				.error(R.drawable.tk_course_pre_default)
				.transforms(new CenterCrop(), new RoundBitmapTransformation(4, 4));
	}

	@Override
	protected void onBindData(RecyclerViewHolder holder, final ShareDoc fileDoc, final int position) {
		if (fileDoc == null) {
			return;
		}
		// The empty check keeps onSetKeyColor from being called with a null or empty key, since
		// String.contains throws on null.
		holder.getTextView(R.id.tk_tv_course_name).setText(
				TextUtils.isEmpty(searchKey) ? fileDoc.getFilename() : onSetKeyColor(fileDoc.getFilename()));
        holder.getTextView(R.id.tk_tv_course_type).setVisibility(fileDoc.getFileid() != 0
                && !TextUtils.isEmpty(fileDoc.getFiletype()) ? View.VISIBLE : View.GONE);
        // The row with fileid 0 is always titled with the share_pad string, replacing the name set
        // above.
        if (0 == fileDoc.getFileid()) {
            holder.getTextView(R.id.tk_tv_course_name).setText(R.string.share_pad);
        }
		if (fileDoc.getFiletype() != null) {
			holder.getTextView(R.id.tk_tv_course_type).setText(fileDoc.getFiletype().toUpperCase());
		}
		// The badge shows when this doc is the whiteboard's current file, or when it is a media
		// doc whose id matches localfileid.
		if (fileDoc.getFileid() == WhiteBoradConfig.getsInstance().getCurrentFileDoc().getFileid()) {
			holder.getTextView(R.id.tk_tv_course_state).setVisibility(View.VISIBLE);
			holder.getTextView(R.id.tk_tv_course_state).setText(R.string.tk_tv_course_inuse);
			holder.getTextView(R.id.tk_tv_course_state).setBackgroundColor(0x00);
			holder.getTextView(R.id.tk_tv_course_state).setTextColor(context.getResources().getColor(R.color.tk_course_state));
		} else if (fileDoc.isMedia() && fileDoc.getFileid() == localfileid) {
			holder.getTextView(R.id.tk_tv_course_state).setVisibility(View.VISIBLE);
			holder.getTextView(R.id.tk_tv_course_state).setText(R.string.tk_tv_course_inuse);
			holder.getTextView(R.id.tk_tv_course_state).setBackgroundColor(0x00);
            holder.getTextView(R.id.tk_tv_course_state).setTextColor(context.getResources().getColor(R.color.tk_course_state));
		} else {
			holder.getTextView(R.id.tk_tv_course_state).setVisibility(View.GONE);
		}
		// Media that is not mp4 gets the audio icon; mp4 loads a frame image from the doc server
		// instead.
		if (fileDoc.isMedia()) {
			if (!Tools.isMp4(fileDoc.getFiletype())) {
				holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_mp3);
			} else {
				// The context must be a TKBaseActivity for this cast; the load is skipped once it
				// is destroyed, because Glide rejects loads for destroyed activities.
				if (fileDoc.getDownloadpath() != null && fileDoc.getDownloadpath().contains(".") && !((TKBaseActivity)mContext).isDestroyed() ) {
					// Takes the text before the first dot: downloadpath "/a/b.mp4" gives
					// "/a/b-1.jpg", which is then prefixed with the headers and server address and
					// given the tailor query or the default crop query.
					String url = fileDoc.getDownloadpath().split("\\.")[0] + "-" + 1 + ".jpg";
					Glide.with(mContext).load(Config.REQUEST_HEADERS
							+ SharePadMgr.getInstance().getDocServerAddr() + url + (TextUtils.isEmpty(fileDoc.getTailor()) ? "?imageMogr2/gravity/center/crop/276x160" : "?" + fileDoc.getTailor())).apply(options)
							.into(holder.getImageView(R.id.tk_iv_course_pre));
				}
			}
		} else {
			// The branches are checked in order: fileprop 3 gets the zip icon, fileprop 2 gets a
			// downloadpath thumbnail, fileid 0 gets a plain white tile, and anything else uses a
			// swfpath thumbnail.
			if(fileDoc.getFileprop()==3){
				holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_zip);
			}else if(fileDoc.getFileprop()==2){
				holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_pre_default);
				if (fileDoc.getDownloadpath().contains(".") && !((TKBaseActivity)mContext).isDestroyed() ) {
					String url = fileDoc.getDownloadpath().split("\\.")[0] + "-" + 1 + ".jpg";
					Glide.with(mContext).load(Config.REQUEST_HEADERS
							+ SharePadMgr.getInstance().getDocServerAddr() + url + (TextUtils.isEmpty(fileDoc.getTailor()) ? "?imageMogr2/gravity/center/crop/276x160" : "?" + fileDoc.getTailor())).apply(options)
							.into(holder.getImageView(R.id.tk_iv_course_pre));
				}
			}else if(fileDoc.getFileid()==0){
				holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_round_4_fff);
			}else if (fileDoc.getSwfpath() != null) {
				holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_round_4_fff);
				if (fileDoc.getSwfpath().contains(".") && !((TKBaseActivity)mContext).isDestroyed()) {
					String[] url = fileDoc.getSwfpath().split("\\.");
					// The segment after the first dot is kept as the extension: swfpath "/x/y.png"
					// becomes "/x/y-1.png".
					String imgUrl =  url[0] + "-" + 1 + "." + url[1];
					Glide.with(mContext).load(Config.REQUEST_HEADERS
							+ SharePadMgr.getInstance().getDocServerAddr() + imgUrl + (TextUtils.isEmpty(fileDoc.getTailor()) ? "?imageMogr2/gravity/center/crop/276x160" : "?" + fileDoc.getTailor())).apply(options)
							.into(holder.getImageView(R.id.tk_iv_course_pre));
				}
			}
		}
		// Hidden for roles 4 and 6 and for the fileid 0 row; the position is stored as the tag so
		// the adapter's own click handler can find the row.
		holder.getImageView(R.id.tk_iv_course_more)
				.setVisibility((TKRoomManager.getInstance().getMySelf().getRole() == 4
						|| TKRoomManager.getInstance().getMySelf().getRole() == 6)
						|| fileDoc.getFileid() == 0 ? View.GONE : View.VISIBLE);
		holder.getImageView(R.id.tk_iv_course_more).setTag(position);
		holder.getImageView(R.id.tk_iv_course_more).setOnClickListener(this);
		holder.RootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Role 4 can never act on a row.
				if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
					return;
				}
				// Acts only when the user may draw, or before class has begun.
				if (TKRoomManager.getInstance().getMySelf().isCanDraw() || !RoomSession.isClassBegin) {
					if (onUpdateUseUiLisitener != null) {
						// The listener is called before any sharing or switching. For a media tap
						// it gets (current whiteboard doc, tapped media); for a document tap it
						// gets (tapped doc, current media doc), or an empty ShareDoc when
						// localfileid is -1.
						onUpdateUseUiLisitener.onUseCourse(fileDoc.isMedia() ? WhiteBoradManager.getInstance()
								.getCurrentFileDoc() : fileDoc, fileDoc.isMedia() ? fileDoc : ( localfileid==-1 ? new ShareDoc() : WhiteBoradManager.getInstance()
								.getCurrentMediaDoc()));
					}
					if (fileDoc.isMedia()) {
						// Tapping the media already shared: with no attrs nothing happens; if mp3
						// publishing is on, playback is toggled with the stored pause flag;
						// otherwise the code falls through and restarts the share.
						if (fileDoc.getFileid() == localfileid) {
							if (shareMediaAttrs == null) {
								return;
							} else {
								if (RoomSession.isPublishMp3) {
									boolean isPaused = false;
									if (shareMediaAttrs.get("pause") != null) {
										isPaused = (boolean) shareMediaAttrs.get("pause");
									}
									TKRoomManager.getInstance().playMedia(isPaused);
									return;
								}
							}
						}
						localfileid = fileDoc.getFileid();
						WhiteBoradConfig.getsInstance().setCurrentMediaDoc(fileDoc);
						// The old share is stopped before the new one starts, so only one media
						// share is active.
						TKRoomManager.getInstance().stopShareMedia();
						String paths = fileDoc.getSwfpath();
						if (paths != null && !paths.isEmpty()) {
							//需要传页数，默认都是1，
							int pos = paths.lastIndexOf('.');
							if (pos != -1) {
								// Uses the last dot: swfpath "/m/v.mp4" becomes "/m/v-1.mp4", and
								// the URL is headers + file server URL + ":" + port + that page.
								String page = String.format("%s-%d%s", paths.substring(0, pos), 1, paths.substring(pos));
								String url = Config.REQUEST_HEADERS + WhiteBoradConfig.getsInstance().getFileServierUrl() + ":" + WhiteBoradConfig.getsInstance().getFileServierPort() + page;
								HashMap<String, Object> attrs = new HashMap<>();
								attrs.put("filename", fileDoc.getFilename());
								attrs.put("fileid", fileDoc.getFileid());
								// Only mp4 takes its pause-at-end setting from RoomControler;
								// audio always sends false.
								if (Tools.isMp4(fileDoc.getFiletype())) {
									attrs.put("pauseWhenOver", RoomControler.isNotCloseVideoPlayer());
								} else {
									attrs.put("pauseWhenOver", false);
								}
								// During class the media goes to everyone ("__all"); before class,
								// only to this user's own peer.
								if (RoomSession.isClassBegin) {
									TKRoomManager.getInstance().startShareMedia(url, Tools.isMp4(fileDoc.getFiletype()), "__all", attrs);
								} else {
									TKRoomManager.getInstance().startShareMedia(url, Tools.isMp4(fileDoc.getFiletype()), TKRoomManager.getInstance().getMySelf().getPeerId(), attrs);
								}

							}
						}
						// Runs even when swfpath is empty, so the listener, the sort order and the
						// badge still follow the new localfileid.
						setLocalfileid(localfileid);
					} else {
						// Tapping the document already shown does nothing.
						if (fileDoc.getFileid() == WhiteBoradConfig.getsInstance().getCurrentFileDoc().getFileid()) {
							return;
						}
						// During class the page is published to all with the true flag; before
						// class the doc is changed locally first, and the message goes only to
						// this peer with false.
						if (RoomSession.isClassBegin) {
							JSONObject object = new JSONObject();
							object = Packager.pageSendData(fileDoc);
							TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage", "__all", object.toString(), true, null, null);
						} else {
							WhiteBoradConfig.getsInstance().localChangeDoc(fileDoc);
							JSONObject object = new JSONObject();
							object = Packager.pageSendData(fileDoc);
                            TKRoomManager.getInstance().pubMsg("ShowPage",
                                    "DocumentFilePage_ShowPage",
                                    TKRoomManager.getInstance().getMySelf().getPeerId(),
                                    object.toString(),
                                    false,
                                    null,
                                    null);
                        }
						//移动最上面
						SortFileUtil.getInstance().toSort(1, false, docArrayList, true);
						// The sort reorders docArrayList in place, so the whole list is redrawn.
						notifyDataSetChanged();
					}
				}
			}
		});

		// Applied last, so role 4 never sees the state badge, whatever was set above.
		if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
			holder.getTextView(R.id.tk_tv_course_state).setVisibility(View.GONE);
		}
	}

	public List<ShareDoc> getDocArrayList() {
		return docArrayList;
	}

	/**
	 * Passes the matching doc from the list to the listener, or an empty ShareDoc when the id is
	 * -1 or not found, then re-sorts and redraws.
	 */
	public void setLocalfileid(long localfileid) {
		ShareDoc doc = new ShareDoc();
		if (localfileid != -1) {
			for (ShareDoc d : docArrayList) {
				if (d != null && d.getFileid() == localfileid) {
					doc = d;
					break;
				}
			}
		}
		this.localfileid = localfileid;
		if (onUpdateUseUiLisitener != null) {
			onUpdateUseUiLisitener
					.onUseCourse(WhiteBoradManager.getInstance().getCurrentFileDoc(), doc);
		}
		SortFileUtil.getInstance().toSort(1, false, docArrayList, true);
		notifyDataSetChanged();
	}

	public long getLocalfileid() {
		return localfileid;
	}

	public void setShareMediaAttrs(Map<String, Object> shareMediaAttrs) {
		this.shareMediaAttrs = shareMediaAttrs;
	}

	public interface onUpdateUseUiLisitener {
		void onUseCourse(ShareDoc doc, ShareDoc mediaDoc);
	}

	public void setOnUpdateUseUiLisitener(onUpdateUseUiLisitener onUpdateUseUiLisitener) {
		this.onUpdateUseUiLisitener = onUpdateUseUiLisitener;
	}

	/**
	 * Reloads the list from WhiteBoradConfig. In an audio-only room it drops entries whose
	 * filetype is exactly "mp4", walking backwards so that removals don't shift indices not yet
	 * checked.
	 */
	public void notifyDataChangeOnlyAudioRoom() {
		this.docArrayList = WhiteBoradConfig.getsInstance().getDocList();
		if (RoomSession.isOnliyAudioRoom) {
			if (this.docArrayList == null || this.docArrayList.size() == 0) {
				this.notifyDataSetChanged();
				return;
			}
			for (int i = docArrayList.size() - 1; i >= 0; --i) {
				if ("mp4".equals(this.docArrayList.get(i).getFiletype())) {
					this.docArrayList.remove(i);
				}
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Swaps in the given doc at the index of the first entry with the same fileid. The scan stops
	 * at the first null entry, and the list is not redrawn.
	 */
	public void changDocData(ShareDoc doc) {
		if (docArrayList == null || doc == null) {
			return;
		}
		for (int i = 0; i < docArrayList.size(); i++) {
			if (docArrayList.get(i) == null) {
				break;
			}
			if (docArrayList.get(i).getFileid() == doc.getFileid()) {
				docArrayList.remove(i);
				docArrayList.add(i, doc);
				break;
			}
		}
	}

	/**
	 * Colours only the first match of searchKey, which must not be null: name "Math 101" with key
	 * "th" colours characters 2 to 4.
	 */
	public SpannableString onSetKeyColor(String mstring) {
		if (!mstring.contains(searchKey)) {
			return new SpannableString(mstring);
		}
		SpannableString spannableString = new SpannableString(mstring);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.tk_course_state));
		spannableString.setSpan(colorSpan, mstring.indexOf(searchKey), mstring.indexOf(searchKey) + searchKey.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return spannableString;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	/**
	 * Stores the bitmap, clears the download path of the first entry, then redraws.
	 */
	public void setWhiteBroad(Bitmap filename) {
		this.whiteBrodFileName = filename;
		if (docArrayList.size() > 0 && docArrayList.get(0) != null) {
			docArrayList.get(0).setDownloadpath("");
		}
		notifyDataSetChanged();
	}

}
