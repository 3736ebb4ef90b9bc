/*
 * Binds each room member in a RecyclerView list to a row of control icons and, when the local user
 * has role 0, wires those icons to room actions. onBindData reads the member's publish state (0 to
 * 4), role and properties such as disablechat, candraw and devicetype to pick icon images and
 * visibility. The local user's role decides which icons appear at all. Click handlers send changes
 * as TKRoomManager property updates and DoubleShotUtils publish-state pushes to "__all". Several
 * handlers first refresh RoomSession's publisher list and compare its size with RoomInfo's maximum
 * video count. The more icon is routed to the adapter's own click handler, with the row position
 * as its tag.
 */
package com.zalnotra.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnotra.R;
import com.zalnotra.TkStatisticsManager;
import com.zalnotra.interfaces.OnMultiClickListener;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.SharePreferenceUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.List;

public class LiveUserListAdapter extends BaseRecyclerViewAdapter<RoomUser>{
	public LiveUserListAdapter(Context mContext, List<RoomUser> mData, int mLayoutId) {
		super(mContext, mData, mLayoutId);
	}
	@Override
	public int getItemViewType(int position) {
		// Members with role -1 get view type 0 and all others type 1; onBindData likewise skips
		// the name and device text for role -1.
		return mData.get(position).getRole() == -1 ? 0 : 1;
	}

	/**
	 * 数据展示逻辑
	 *
	 * @param holder
	 * @param bean
	 * @param position
	 */
	@Override
	protected void onBindData(final RecyclerViewHolder holder, final RoomUser bean, final int position) {
		// isUp starts true only for members at publish state 0. For a local user of role 4 it is
		// forced false here, so the kick and mute icons are hidden, and forced true again further
		// down, so the more, audio and draw icons are hidden too.
		boolean isUp = bean.getPublishState()==0;
		if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
			isUp = false;
		}
		holder.getImageView(R.id.iv_out_room).setVisibility(isUp ? View.VISIBLE : View.GONE);
		holder.getImageView(R.id.iv_no_speak).setVisibility(isUp ? View.VISIBLE : View.GONE);
		holder.getImageView(R.id.iv_out_room).setImageResource(bean.getRole() == 1 ? R.drawable.tk_remove_disable: R.drawable.tk_button_remove);

		boolean currentChat = false;
		// A missing disablechat key counts as false; when present, the stored value is unboxed as
		// a boolean, so a non-Boolean value throws.
		if (bean.getProperties().containsKey("disablechat")) {
			currentChat = (boolean) bean.getProperties().get("disablechat");
		}
		// Role 1 gets the disabled icon; otherwise disablechat true shows tk_button_can_speak and
		// false shows tk_button_not_speak, the same pairing the mute handler flips on click.
		holder.getImageView(R.id.iv_no_speak).setImageResource(bean.getRole() == 1 ? R.drawable.tk_button_speak_disable : currentChat ? R.drawable.tk_button_can_speak : R.drawable.tk_button_not_speak);

		if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
			isUp = true;
		}
		// The more, audio and draw icons stay visible only for a member who is not role 1 and not
		// at publish state 0, and never when the local user is role 4, since isUp was forced true
		// above.
		holder.getImageView(R.id.iv_student_more).setVisibility(bean.getRole() == 1||isUp ? View.GONE : View.VISIBLE);
		holder.getImageView(R.id.img_audio).setVisibility(bean.getRole() == 1||isUp ? View.GONE : View.VISIBLE);
		holder.getImageView(R.id.img_draw).setVisibility(bean.getRole() == 1||isUp ? View.GONE : View.VISIBLE);
		holder.getImageView(R.id.img_up_sd).setVisibility(TKRoomManager.getInstance().getMySelf().getRole()  == 4 ?  View.GONE:View.VISIBLE);
		// States 1 and 3 show the open-audio icon; states 0, 2 and 4 show the closed one.
		holder.getImageView(R.id.img_audio).setImageResource(bean.getPublishState() == 1 || bean.getPublishState() == 3 ? R.drawable.tk_button_open_audio : R.drawable.tk_button_close_audio);
		holder.getImageView(R.id.img_draw).setImageResource(Tools.isTure(bean.getProperties().get("candraw")) ? R.drawable.tk_button_open_draw : R.drawable.tk_button_close_draw);
		holder.getImageView(R.id.img_up_sd).setImageResource(bean.getPublishState() > 0 ?R.drawable.tk_button_shangjiangtai : R.drawable.tk_button_xiajiangtai);
		// Role 1 gets the disabled stage icon; otherwise any state above 0 picks
		// tk_button_shangjiangtai and state 0 picks tk_button_xiajiangtai.
		holder.getImageView(R.id.img_up_sd).setImageResource(bean.getRole() == 1 ?R.drawable.tk_button_xiajiangtai_disable :bean.getPublishState() > 0 ?R.drawable.tk_button_shangjiangtai : R.drawable.tk_button_xiajiangtai);
		if(bean.getRole() == -1){

		}else {
			holder.getTextView(R.id.tv_student_name).setText(bean.getNickName());
			// With devicetype absent, the label is INVISIBLE rather than GONE, so it keeps its
			// space in the layout, and its text is left unset. A non-String devicetype falls back
			// to the giftnumber property, cast to String.
			holder.getTextView(R.id.tv_student_equipment).setVisibility(!bean.getProperties().containsKey("devicetype")? View.INVISIBLE:View.VISIBLE);
			if(bean.getProperties().containsKey("devicetype")) {
				String tempStr;
				if(bean.getProperties().get("devicetype") instanceof String){
					tempStr = (String) bean.getProperties().get("devicetype");
				}else{
					tempStr = (String) bean.getProperties().get("giftnumber");
				}
				holder.getTextView(R.id.tv_student_equipment).setText(tempStr);
			}
		}
		/** + ---踢人---点击事件 + **/
		if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
			// The handlers below are attached only when the local user has role 0; each closure
			// captures the bean and position from this bind.
			holder.getImageView(R.id.iv_out_room).setOnClickListener(new OnMultiClickListener() {
				@Override
				public void onMultiClick(View view) {
					Tools.showDialog(mContext, R.string.remind, mContext.getString(R.string.sure_get_out_the_people), new Tools.OnDialogClick() {
						@Override
						public void dialog_ok(Dialog dialog) {
							// The eviction request is sent first; then the row at the captured
							// position is dropped from mData and notifyDataSetChanged redraws the
							// whole list.
							TKRoomManager.getInstance().evictUser(bean.getPeerId(),1);
							dialog.dismiss();
							mData.remove(position);
							notifyDataSetChanged();
						}
					});
				}
			});

			/** + ---禁言---点击事件 + **/
			holder.getImageView(R.id.iv_no_speak).setOnClickListener(new OnMultiClickListener() {
				@Override
				public void onMultiClick(View v) {
					// Any exception, such as a non-Boolean disablechat value failing the cast, is
					// printed and the click is otherwise ignored.
					try {
						// disablechat is read at click time and the icon is switched before the
						// inverted value is sent. selfIsOrNotChat then records yes after chat is
						// re-enabled and no after it is disabled.
						boolean isChat = false;
						if (bean.getProperties().containsKey("disablechat")){
							isChat = (boolean) bean.getProperties().get("disablechat") ;
						}
						((ImageView) v).setImageResource(isChat ? R.drawable.tk_button_not_speak : R.drawable.tk_button_can_speak);
						if (isChat) {
							TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__all", "disablechat", false);
							SharePreferenceUtil.putString(mContext, "selfIsOrNotChat", "yes");
						} else {
							TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__all", "disablechat", true);
							SharePreferenceUtil.putString(mContext, "selfIsOrNotChat", "no");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			holder.getImageView(R.id.img_audio).setOnClickListener(new OnMultiClickListener() {
				@Override
				public void onMultiClick(View v) {
					RoomSession.getInstance().getUserPublishStateList();
					// Refreshes the publish list first so the size check counts current
					// publishers; only state 0 is blocked when the room is full, since any other
					// state already holds a slot.
					if (RoomSession.publishState.size() >= (RoomInfo.getInstance().getMaxVideo()) && bean.getPublishState() < 1) {
						TKToast.showToast(mContext, R.string.member_overload, Toast.LENGTH_SHORT);
						return;
					}

					// Example: state 0 or 4 is pushed as 1 and state 2 is pushed as 3, with
					// raisehand cleared in each case.
					if(bean.getPublishState()==0||bean.getPublishState()==4||bean.getPublishState()==2){
						DoubleShotUtils.getInstance().pushNewState(bean,"__all", bean.getPublishState()==2 ? 3 : 1 );
						TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__all", "raisehand", false);
					}
					if (bean.getPublishState() == 1 || bean.getPublishState() == 3) {
						// 5 minus the state maps 1 to 4 and 3 to 2, so with the branch above the
						// audio icon moves a member between 1 and 4 or between 3 and 2.
						DoubleShotUtils.getInstance().pushNewState(bean,"__all", 5 - bean.getPublishState());
					}
					((ImageView)v).setImageResource(bean.getPublishState() == 1 || bean.getPublishState() == 3 ? R.drawable.tk_button_close_audio : R.drawable.tk_button_open_audio);
				}
			});

			holder.getImageView(R.id.img_draw).setOnClickListener(new OnMultiClickListener() {
				@Override
				public void onMultiClick(View v) {
					// With candraw present the handler toggles it; with the key absent it takes
					// the grant path.
					if(bean.getProperties().containsKey("candraw")){
						if(Tools.isTure(bean.getProperties().get("candraw"))) {
							/* 取消画笔授权 */
							TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__all", "candraw", false);
							TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__all", "raisehand", false);
						}else {
							/* 画笔授权 */
							RoomSession.getInstance().getUserPublishStateList();
							// Unlike the audio check, this one also blocks a member at state 1
							// when the room is full, because it tests <= 1 rather than < 1.
							if (RoomSession.publishState.size() >= (RoomInfo.getInstance().getMaxVideo()) && bean.getPublishState() <= 1) {
								TKToast.showToast(mContext, R.string.member_overload, Toast.LENGTH_SHORT);
								return;
							}
							// Only a member at state 0 has its state changed, to 4; members at any
							// other state keep theirs while gaining candraw.
							if(bean.getPublishState()==0) {  //画笔不上台
								DoubleShotUtils.getInstance().pushNewState(bean, "__all", 4);
								TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__all", "raisehand", false);
							}

							TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__all", "candraw", true);
							TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__all", "raisehand", false);
						}
					}else{
						RoomSession.getInstance().getUserPublishStateList();
						if (RoomSession.publishState.size() >= (RoomInfo.getInstance().getMaxVideo()) && bean.getPublishState() <= 1) {
							TKToast.showToast(mContext, R.string.member_overload, Toast.LENGTH_SHORT);
							return;
						}
						if(bean.getPublishState()==0) {
							DoubleShotUtils.getInstance().pushNewState(bean, "__all", 4);
						}
						TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__all", "raisehand", false);
						TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__all", "candraw", true);
					}
					((ImageView)v).setImageResource(!Tools.isTure(bean.getProperties().get("draw")) ? R.drawable.tk_button_open_draw : R.drawable.tk_button_close_draw);
					// The statistics label is chosen from candraw as it reads after the property
					// requests above.
					TkStatisticsManager.getInstance().onEventUserListClick("pencil_authorization", !Tools.isTure(bean.getProperties().get("candraw")) ? "画笔授权" : "取消画笔授权");
				}
			});

			/** + ---上台----- 下台----点击事件 + **/
			holder.getImageView(R.id.img_up_sd).setOnClickListener(new OnMultiClickListener() {
				@Override
				public void onMultiClick(View v) {
					// Stage changes are ignored until RoomSession reports that the class has
					// begun.
					if (!RoomSession.isClassBegin) {
						return;
					}
					RoomSession.getInstance().getUserPublishStateList();

					if (RoomSession.publishState.size() >= (RoomInfo.getInstance().getMaxVideo()) && bean.getPublishState() < 1) {
						TKToast.showToast(mContext, R.string.member_overload, Toast.LENGTH_SHORT);
						return;
					}
					// A role 1 member can only be moved when RoomControler.isShowAssistantAV
					// allows it.
					if (bean.getRole() == 1 && !RoomControler.isShowAssistantAV()) {
						return;
					}
					//用户处于后台时不能上台
					if(bean.getPublishState() == 0 && bean.getProperties().containsKey("isInBackGround") && Tools.isTure(bean.getProperties().get("isInBackGround"))) {
						TKToast.showToast(mContext, bean.getNickName() + mContext.getResources().getString(R.string.select_back_hint), Toast.LENGTH_LONG);
						return;
					}
					// passivityPublish is written into the bean's local properties before the
					// branch, so it is set on the down path, the up path and the
					// both-devices-disabled toast path alike.
					bean.getProperties().put("passivityPublish", true); //属性值标识为被动上下台
					// Any state from 1 up sends the member down to 0, and a role 2 member also
					// loses candraw.
					if (bean.getPublishState() >= 1) {
						DoubleShotUtils.getInstance().pushNewState(bean, "__all", 0);
						if(bean.getRole() == 2){
							TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__all", "candraw", false);
						}

						TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__all", "raisehand", false);
					} else if (bean.isDisableVideo() || bean.isDisableAudio()) {
						if (!bean.isDisableAudio()) {
							DoubleShotUtils.getInstance().pushNewState(bean, "__all", 1);
							if(bean.getRole() == 2){
								TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__all", "candraw", false);
								TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__all", "raisehand", false);
							}
						} else if (!bean.isDisableVideo()) {
							DoubleShotUtils.getInstance().pushNewState(bean, "__all", 2);
						} else if (bean.isDisableAudio() && bean.isDisableVideo()) {
							TKToast.showToast(mContext, R.string.device_disable, Toast.LENGTH_SHORT);
						}
					} else {
						// With both devices usable, the member goes to state 1 in an audio-only
						// room and to state 3 otherwise.
						DoubleShotUtils.getInstance().pushNewState(bean, "__all", RoomSession.isOnliyAudioRoom ? 1 : 3);
						TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__all", "raisehand", false);
					}
				}
			});


			//---更多---点击事件---
			holder.getImageView(R.id.iv_student_more).setTag(position);
			// The row position rides in the tag, so the adapter's own onClick, registered here
			// through this, can tell which row's more icon was tapped.
			holder.getImageView(R.id.iv_student_more).setOnClickListener(this);
		}
	}

}
