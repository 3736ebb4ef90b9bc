/*
 * Keeps one set of key-value data mirrored between the app's SharedPreferences and a file-backed
 * store that a d factory opens in a directory on external storage. The constructor opens both
 * copies and lets one overwrite the other by comparing stored timestamps, "t" or, with compareT2,
 * "t2". It may then stamp "t2" with the current time. putString and remove queue a change on both
 * editors, and commit flushes both and obtains each copy again. getString reads SharedPreferences
 * first and falls back to the file store.
 */
package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.a.a.f;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class c {
    /**
     * SharedPreferences opened under the name in a; fetched again after bulk copies and commits.
     */
    private SharedPreferences a_6 = null;
    /**
     * File-backed copy opened through a_10; null when external storage was unavailable, the
     * directory name was empty or opening threw.
     */
    private b a_7 = null;
    /**
     * a_8 and a_9 are the editors for the two copies, created lazily by b_4 and reused across
     * commits.
     */
    private SharedPreferences.Editor a_8 = null;
    private b.a_2 a_9 = null;
    private String a = "";
    private String b = "";
    private boolean c = false;
    private Context mContext = null;
    private d a_10 = null;
    /**
     * When true the constructor compares "t2" and keeps the copy with the earlier nonzero stamp,
     * and commit stops writing "t"; when false the copy with the larger "t" wins.
     */
    private boolean f_2 = false;
    /**
     * d means external storage was mounted or mounted read-only at construction; e means mounted
     * writable, which b_4 requires before it makes the file editor.
     */
    private boolean d = false;
    private boolean e = false;

    public c(Context context, String dirName, String sharePrefName, boolean flag, boolean compareT2) {
        this.c = flag;
        this.f_2 = compareT2;
        this.a = sharePrefName;
        this.b = dirName;
        this.mContext = context;
        // Both stay 0 when a copy is missing, so a missing side counts as never stamped.
        long prefTime = 0;
        long storeTime = 0;
        // 读取key当前写入的时间戳
        if(context != null){
            a_6 = context.getSharedPreferences(sharePrefName, Context.MODE_PRIVATE);
            prefTime = a_6.getLong("t", 0);
        }

        String state = null;
        try{
            state = Environment.getExternalStorageState();
        }catch (Exception e){
            e.printStackTrace();
        }

        if(f.isEmpty(state)){
            e = false;
            d = false;
        }else{
            // Read-only media still lets the file copy be loaded (d) but not edited (e).
            if(Environment.MEDIA_MOUNTED.equals(state)){
                e = true;
                d = true;
            } else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)){
                d = true;
                e = false;
            }else{
                e = false;
                d = false;
            }
        }


        // The file copy is only opened with readable storage, a Context and a non-empty directory
        // name; otherwise only SharedPreferences is used.
        if((d || e) &&
                context != null
                && !f.isEmpty(dirName)){
            a_10 = a(dirName);
            if(a_10 != null){
                try{
                    a_7 = a_10.a(sharePrefName, Context.MODE_PRIVATE);
                    storeTime = a_7.getLong("t", 0);

                    // 不比较t2时只对比t字段，否则对比t2字段
                    try{
                        // Without compareT2 the larger "t" wins, e.g. pref t=100 and store t=200
                        // copies the store into SharedPreferences. On a tie SharedPreferences is
                        // copied out. The target is reopened after each copy.
                        if (!f_2) {
                            if (prefTime > storeTime) {
                                a(a_6, a_7);
                                a_7 = a_10.a(sharePrefName, Context.MODE_PRIVATE);
                            } else if (prefTime < storeTime) {
                                a(a_7, a_6);
                                a_6 = context.getSharedPreferences(sharePrefName, Context.MODE_PRIVATE);
                            } else if (prefTime == storeTime) {
                                a(a_6, a_7);
                                a_7 = a_10.a(sharePrefName, Context.MODE_PRIVATE);
                            }
                        }else{
                            // With compareT2 the earlier positive "t2" wins, so the first-stamped
                            // copy is kept: pref t2=50 and store t2=80 copies SharedPreferences
                            // into the store. A zero stamp means that side was never stamped, so
                            // the stamped side wins.
                            prefTime = a_6.getLong("t2", 0);
                            try{
                                storeTime = a_7.getLong("t2", 0);
                                try{
                                    if(prefTime < storeTime && prefTime > 0) {
                                        a(a_6, a_7);
                                        a_7 = a_10.a(sharePrefName,
                                                Context.MODE_PRIVATE);
                                    }else if(prefTime > storeTime && storeTime > 0){
                                        a(a_7, a_6);
                                        a_6 = context.getSharedPreferences(sharePrefName,
                                                Context.MODE_PRIVATE);
                                    } else{
                                        if(prefTime == 0 && storeTime > 0){
                                            a(a_7, a_6);
                                            a_6 = context.getSharedPreferences(sharePrefName,
                                                    Context.MODE_PRIVATE);
                                        }else if(storeTime == 0 && prefTime > 0){
                                            a(a_6, a_7);
                                            a_7 = a_10.a(sharePrefName, Context.MODE_PRIVATE);
                                        }else if (prefTime == storeTime) {
                                            //譬如：两边都初始化为0的情况
                                            a(a_6, a_7);
                                            a_7 = a_10.a(sharePrefName, Context.MODE_PRIVATE);
                                        }
                                    }
                                }catch (Exception e){}
                            }catch (Exception e){}
                        }
                    }catch (Exception e){

                    }
                }catch (Exception e){
                    // Opening the store threw, so it is treated as having no stamp.
                    storeTime = 0;
                }
            }
        }

        // 记录时间戳
        if(prefTime == storeTime) {
            if(prefTime != 0 || storeTime != 0){
                return;
            }
        }

        long l = System.currentTimeMillis();
        // Without compareT2, "t2" is rewritten on every construction that gets here. With it, "t2"
        // is set only when neither copy had one, e.g. both 0 gives both copies the same current
        // time, so later constructions take the equal-stamp return above.
        if (!f_2 || (f_2 && prefTime == 0 && storeTime == 0)) {
            if (a_6 != null) {
                SharedPreferences.Editor editor = a_6.edit();
                editor.putLong("t2", l);
                editor.commit();
            }

            // Exceptions from the file copy are swallowed so construction still finishes with the
            // SharedPreferences copy.
            try {
                if (a_7 != null) {
                    b.a_2 editor = a_7.a();
                    editor.a("t2", l);
                    editor.commit();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds the store factory for dir under external storage and also keeps it in a_10, which
     * commit later uses to reopen the store. Returns null when no external directory is reported.
     */
    private d a(String dir){
        File dirFile = a_6(dir);
        if(dirFile != null){
            a_10 = new d(dirFile.getAbsolutePath());
            return a_10;
        }
        return null;
    }

    /**
     * Resolves the external storage root plus separator plus dir, creating missing directories
     * first.
     */
    private File a_6(String dir){
        File external = Environment.getExternalStorageDirectory();
        if(external != null){
            File f = new File(String.format("%s%s%s", external.getAbsolutePath(), File.separator, dir));
            if(!f.exists()){
                f.mkdirs();
            }
            return f;
        }
        return null;
    }

    // copy from sp to disk
    private void a(SharedPreferences prefs, b store){
        // Each String, Integer, Long, Float or Boolean entry goes through the store editor's
        // matching overload, followed by one commit. Other value types, such as string sets, are
        // not copied. Nothing happens if either side or the editor is null.
        if(prefs != null
                && store != null){
            b.a_2 editor = store.a();
            if(editor != null){
                editor.b();

                Map<String, ?> all = prefs.getAll();
                Iterator<? extends Map.Entry<String, ?>> iterator = all.entrySet().iterator();
                String key = null;
                Object o = null;
                while(iterator.hasNext()){
                    Map.Entry entry = iterator.next();
                    key = (String) entry.getKey();
                    o = entry.getValue();
                    if(o instanceof String){
                        editor.a(key, (String)o);
                    }else if(o instanceof Integer){
                        editor.a(key, ((Integer) o).intValue());
                    }else if(o instanceof Long){
                        editor.a(key, ((Long) o).longValue());
                    }else if(o instanceof Float){
                        editor.a(key, ((Float) o).floatValue());
                    }else if(o instanceof Boolean){
                        editor.a(key, ((Boolean) o).booleanValue());
                    }
                }
                editor.commit();
            }
        }
    }

    // copy from disk to sp
    private void a(b store, SharedPreferences prefs) {
        // Clears SharedPreferences first, so keys absent from the store are dropped, then copies
        // the same five value types and commits once.
        if(store != null
                && prefs != null){
            SharedPreferences.Editor editor = prefs.edit();
            if(editor != null){
                editor.clear();

                Map<String, ?> all = store.getAll();
                Iterator<? extends Map.Entry<String, ?>> iterator = all.entrySet().iterator();
                String key = null;
                Object o = null;
                while(iterator.hasNext()){
                    Map.Entry entry = iterator.next();
                    key = (String) entry.getKey();
                    o = entry.getValue();
                    if(o instanceof String){
                        editor.putString(key, (String)o);
                    }else if(o instanceof Integer){
                        editor.putInt(key, (Integer) o);
                    }else if(o instanceof Long){
                        editor.putLong(key, (Long) o);
                    }else if(o instanceof Float){
                        editor.putFloat(key, (Float) o);
                    }else if(o instanceof Boolean){
                        editor.putBoolean(key, (Boolean)o);
                    }
                }
                editor.commit();
            }
        }
    }

    /**
     * When a_7.a_6() returns false, calls commit() to flush pending edits on both editors. Returns
     * that result, or false when there is no file copy.
     */
    private boolean b(){
        if (a_7 != null) {
            boolean isSynced = a_7.a_6();
            if(!isSynced){
                commit();
            }
            return isSynced;
        }
        return false;
    }

    /**
     * Creates the missing editors before a write. The file editor is only made when storage was
     * writable at construction. Ends with b(), which may commit earlier pending edits.
     */
    private void b_4(){
        if(a_8 == null
                && a_6 != null){
            a_8 = a_6.edit();
        }

        if(e && a_9 == null && a_7 != null){
            a_9 = a_7.a();
        }

        b();
    }

    public void putString(String key, String val){
        // Empty keys are ignored, and "t" is reserved for the timestamp that commit writes.
        if(f.isEmpty(key) || key.equals("t")){
            return;
        }

        b_4();

        // The value is only queued on each editor; commit persists it.
        if(a_8 != null){
            a_8.putString(key, val);
        }

        if(a_9 != null) {
            a_9.a(key, val);
        }
    }

    public void remove(String key){
        // Same key rules as putString: the removal is queued on both editors and applied by
        // commit.
        if(f.isEmpty(key) || key.equals("t")){
            return;
        }

        b_4();

        if(a_8 != null){
            a_8.remove(key);
        }

        if(a_9 != null){
            a_9.a(key);
        }
    }

    /**
     * Commits SharedPreferences and then the file copy. The storage state is read again on every
     * call, so a store that was unavailable at construction can be created once media is mounted.
     * Returns true only if both commits succeed.
     */
    public boolean commit(){
        long currentTimeMillis = System.currentTimeMillis();
        boolean prefsRet = true;
        if(a_8 != null){
            // 不比较t2时写入t
            if(!f_2){
                if(a_6 != null){
                    a_8.putLong("t", currentTimeMillis);
                }
            }
            prefsRet = a_8.commit();
        }

        // 重新获取SharedPreferences
        if(a_6 != null && mContext != null){
            a_6 = mContext.getSharedPreferences(a, Context.MODE_PRIVATE);
        }

        boolean fileRet = true;
        String state = null;
        try {
            state = Environment.getExternalStorageState();
        }catch (Exception e){e.printStackTrace();}
        if(!f.isEmpty(state)) {
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                if (a_7 == null) {
                    // The store is created here from directory name b and preference name a. It is
                    // seeded with the SharedPreferences just committed, including any new "t"
                    // stamp, and a_9 starts with no pending edits.
                    d storeFactory = a(b);
                    if(storeFactory != null){
                        a_7 = storeFactory.a(a, Context.MODE_PRIVATE);
                        // 因为a_7是在调用该方法的过程中建立的，所以这里需要同步一次数据
                        if (!f_2) {
                            a(a_6, a_7);
                        } else {
                            a(a_6, a_7);
                        }
                        a_9 = a_7.a();
                    }
                } else {
                    if (a_9 != null) {
                        // A failed file commit makes commit return false even when
                        // SharedPreferences succeeded.
                        boolean fileCommitRet = a_9.commit();
                        if (!fileCommitRet) {
                            fileRet = false;
                        }
                    }
                }
            }
            // Reopens the file copy so later reads use it; on read-only media this happens only
            // when a store was already open.
            if (Environment.MEDIA_MOUNTED.equals(state) || (Environment.MEDIA_MOUNTED_READ_ONLY.equals
                    (state) && a_7 != null)) {
                try {
                    if(a_10 != null){
                        a_7 = a_10.a(a, Context.MODE_PRIVATE);
                    }
                } catch (Exception e) {}
            }
        }
        return prefsRet && fileRet;
    }

    /**
     * Calls b() first, which may commit pending edits. SharedPreferences wins unless its value is
     * empty, so an empty string stored there falls through to the file copy. Returns "" when
     * neither copy exists.
     */
    public String getString(String key){
        String result = null;
        b();
        if(a_6 != null){
            result = a_6.getString(key, "");
            if(!f.isEmpty(result)) {
                return result;
            }
        }

        if(a_7 != null){
            return a_7.getString(key, "");
        }
        return "";
    }
}
