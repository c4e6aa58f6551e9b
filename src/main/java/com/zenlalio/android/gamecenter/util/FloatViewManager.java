/*
 * Shows a draggable overlay window holding the picture or animated GIF whose URL is item.desc.
 * show first looks for a cached copy in the floatwindow folder of the app's files directory. If
 * there is none, a background thread downloads it with retries and posts MSG_SHOW, so resolveType
 * and addFloatView run back on the handler's thread. resolveType sets isGif from the file
 * extension, and addFloatView builds a GifView or an ImageView, sizes and places it, adds it
 * through the WindowManager and attaches a touch listener. Moves drag the window; a release one
 * second or more after the last move removes it, saves its position for the next show and calls
 * HideListener.onHide.
 */
package com.zenlalio.android.gamecenter.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenlalio.android.gamecenter.model.Special;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 类描述：悬浮窗口管理类
 */
public class FloatViewManager {

    /**
     * Thresholds for fitSize: when the side that governs scaling is under a tenth or over a sixth
     * of the matching screen side, the window is set to a seventh of that side; otherwise the
     * image keeps its own size.
     */
    private static final int SMALL_DIVISOR = 7;
    private static final int MEDIUM_DIVISOR = 6;
    private static final int LARGE_DIVISOR = 10;
    /**
     * Subdirectory of the app's private files directory used by both getCachedPath and
     * downloadWithRetry, so a finished download is found by the next show.
     */
    private static final String FLOAT_WINDOW_DIR = "floatwindow";

    /**
     * Sent by the download thread once a file is saved; the handler then resolves the type and
     * adds the window.
     */
    private static final int MSG_SHOW = 0x01;
    /**
     * downloadWithRetry makes up to this many attempts and sleeps one second after each failed
     * one.
     */
    private static final int RETRY_COUNT = 3;//下载失败时最多重试的次数
    /**
     * Connect and read timeouts for each attempt, both one minute.
     */
    private static final int CONNECT_TIMEOUT_MS = 60 * 1000;
    private static final int READ_TIMEOUT_MS = 60 * 1000;
    private static final String TEXT_HTML = "text/html";
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final int BUFFER_SIZE = 4096;

    private static final long DELAY_MS = 300;

    private static final String TAG = "FloatViewManager";
    private static final String GIF_EXTENSION = ".gif";
    /**
     * Suffixes are compared with their leading dot and without regard to case.
     */
    private static final String[] IMAGE_EXTENSIONS = {".png", ".jpg", ".jpeg", ".bmp", ".tiff"};

    private Context context = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    private HideListener listener = null;

    private Special item = null;

    /**
     * Starts in the default state; removeFloatView switches it off and stores the window's last x
     * and y, which the next addFloatView reuses.
     */
    private PositionState position = new PositionState();//悬浮窗支持位置恢复

    /**
     * Null until resolveType recognises the file, and set back to null for an unknown extension;
     * while it is null, setVisible, removeFloatView and addFloatView do nothing.
     */
    Boolean isGif = null;
    /**
     * Set either from the cache on the calling thread, or from the download thread before MSG_SHOW
     * is sent.
     */
    String localPath = null;

    private ImageView imageView = null;
    private GifView gifView = null;

    /**
     * Time of the last ACTION_MOVE; the touch listeners use it to tell a tap from the end of a
     * drag.
     */
    long lastShowTime = 0l;

    /**
     * Raw screen coordinates of the latest move.
     */
    float downX = 0f;
    float downY = 0f;
    /**
     * Touch point inside the view at ACTION_DOWN; subtracting it from the raw position keeps the
     * same spot of the window under the finger.
     */
    float offsetX = 0f;
    float offsetY = 0f;

    /**
     * Built with the default constructor, so messages are handled on the thread that created this
     * manager; the download thread uses it to get back to that thread before touching views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_SHOW:
                    resolveType();
                    addFloatView();
                    break;
            }
        }
    };

    public FloatViewManager(Context context) {
        this.context = context;
        // The window manager comes from the application context, and every window here is added,
        // moved and removed through it.
        this.windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
    }

    public void setListener(HideListener listener) {
        this.listener = listener;
    }

    /**
     * Only the view matching the current type is touched; GONE hides the window but leaves it
     * added, with its place and touch listener kept.
     */
    public void setVisible(boolean flag) {
        if (this.isGif == null) {
            return;
        }
        if (this.isGif) {
            if (gifView != null) {
                if (flag) {
                    gifView.setVisibility(View.VISIBLE);
                } else {
                    gifView.setVisibility(View.GONE);
                }
            }
        } else {
            if (imageView != null) {
                if (flag) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Removes the current view if there is one and records layoutParams.x and y so the next window
     * appears where this one was; with no view, or an unknown type, it does nothing, so a second
     * call has no effect.
     */
    public void removeFloatView() {

        if (windowManager != null && isGif != null) {
            if (isGif) {
                if (gifView != null) {
                    windowManager.removeView(gifView);
                    gifView = null;
                    if (position != null) {
                        position.setDefaultPosition(false);
                        position.setX(layoutParams.x);
                        position.setY(layoutParams.y);
                    }
                }
            } else {
                if (imageView != null) {
                    windowManager.removeView(imageView);
                    imageView = null;
                    if (position != null) {
                        position.setDefaultPosition(false);
                        position.setX(layoutParams.x);
                        position.setY(layoutParams.y);
                    }
                }
            }
        }
    }

    /**
     * A null item is ignored. With a cached file the window is added right away on the calling
     * thread; otherwise a new thread downloads it and the window appears later through MSG_SHOW,
     * or not at all if every attempt fails.
     */
    public void show(Special item) {

        if (item != null) {

            this.item = item;
            final String desc = this.item.desc;

            // Null when desc is empty or no file for it exists yet.
            localPath = getCachedPath(desc);

            if (localPath != null) {
                resolveType();
                addFloatView();
            } else {
                //异步下载文件，如果下载成功则发送消息显示悬浮窗，如果失败则放弃。
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        // Blocks this background thread through all retries and their one-second
                        // pauses.
                        String tmpPath = downloadWithRetry(desc);
                        localPath = tmpPath;
                        if (tmpPath != null) {
                            handler.sendMessage(handler.obtainMessage(MSG_SHOW));
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * 根据本地地址的不同后缀来判断文件是普通的图片文件还是动态gif图。
     */
    final void resolveType() {
        // localPath always ends in the extension copied from the URL, so its last dot marks it;
        // for example a name ending in .GIF gives isGif true, .png gives false and .webp gives
        // null.
        if (localPath != null) {
            String suffix = localPath.substring(localPath.lastIndexOf("."));
            if (GIF_EXTENSION.equalsIgnoreCase(suffix)) {
                isGif = true;
            } else if (isImageExtension(suffix)) {
                isGif = false;
            } else {
                isGif = null;
            }
        }
    }

    private boolean isImageExtension(String suffix) {

        boolean flag = false;

        if (!TextUtils.isEmpty(suffix)) {
            String[] exts = IMAGE_EXTENSIONS;
            for (String ext : exts) {
                if (ext.equalsIgnoreCase(suffix)) {
                    flag = true;
                    return flag;
                }
            }
        }

        return flag;
    }

    /**
     * 将字符串利用md5算法转换为十六进制摘要，不支持md5时使用hashCode
     */
    private String md5(String desc) {
        // Null input gives null. The text is encoded with the platform default charset before
        // hashing; if MD5 is not available the decimal hashCode, which may be negative, is used
        // instead.
        String str = null;
        if (desc != null) {
            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("MD5");
                md.update(desc.getBytes());
                byte[] b = md.digest();
                str = bytesToHex(b);
            } catch (NoSuchAlgorithmException e) {
                str = String.valueOf(desc.hashCode());
            }
        }
        return str;
    }

    private String bytesToHex(byte[] data){

        StringBuilder sb = new StringBuilder();
        String temp;
        for (int i = 0; i < data.length; i++)
        {
            // Masking with 0xff treats the byte as unsigned, and a single digit gets a leading
            // zero, so -1 becomes ff and 10 becomes 0a; a 16-byte MD5 digest therefore always
            // yields 32 hex characters.
            temp = Integer.toHexString(data[i] & 0xff);
            if (temp.length() == 1)
            {
                sb.append("0");
            }
            sb.append(temp);
        }

        return sb.toString();
    }

    /**
     * Saves urlStr as fileName inside path and returns true only after the whole body is written;
     * empty arguments, a missing or text/html content type, and any exception all give false.
     */
    private boolean downloadFile(String urlStr, String path, String fileName) {

        boolean flag = false;

        try {
            if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
                return flag;
            }
            URL url = new URL(urlStr);
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(CONNECT_TIMEOUT_MS);
            con.setReadTimeout(READ_TIMEOUT_MS);
            con.connect();
            // Drops parameters after a semicolon, so image/png; charset=binary is compared as
            // image/png.
            String contentType = con.getHeaderField(CONTENT_TYPE_HEADER);
            if (contentType != null) {
                contentType = contentType.trim();
                int semi = contentType.indexOf(';');
                if (semi != -1) {
                    contentType = contentType.substring(0, semi);
                }
            }

            InputStream in = null;
            FileOutputStream fos = null;
            ByteArrayOutputStream bos = null;
            try {

            // A missing or HTML type means no image came back, so any older file under this name
            // is deleted and getCachedPath will not find it.
            if (TextUtils.isEmpty(contentType) || contentType.startsWith(TEXT_HTML)) {//防止非图片文件
                if (file != null && file.exists()) {
                    file.delete();
                }
            } else {//内容类型有效
                in = con.getInputStream();//获取返回的数据
                // Opening the output stream creates or truncates the target before any data is
                // read, so a read failure can leave a partial file; downloadWithRetry deletes it
                // when all attempts fail.
                fos = new FileOutputStream(file);
                // The whole body is buffered in memory and written to the file only after the
                // stream ends.
                bos = new ByteArrayOutputStream();
                byte[] data = new byte[BUFFER_SIZE];
                int len = 0;
                while ((len = in.read(data)) != -1) {
                    bos.write(data, 0, len);
                    bos.flush();
                }
                bos.writeTo(fos);
                fos.flush();
                flag = true;
            }
            } finally {
            if (in != null) {
                in.close();
            }
            if (fos != null) {
                fos.close();
            }
            if (bos != null) {
                bos.close();
            }

            if (con != null) {
                con.disconnect();
            }
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }

    /**
     * Returns the absolute path of the saved file, or null if src is empty or every attempt fails.
     * The file name must match the one getCachedPath builds, so a later show finds the download
     * without fetching it again.
     */
    final String downloadWithRetry(String src) {
        String path = null;
        boolean flag = false;

        if (TextUtils.isEmpty(src)) {
            return path;
        }
        // The name is the MD5 of everything before the last dot plus the suffix from that dot; for
        // example x/y/pic.png becomes the MD5 of x/y/pic followed by .png.
        String suffix = src.substring(src.lastIndexOf("."));
        String fileName = md5(src.substring(0, src.lastIndexOf("."))) + suffix;

        for (int i = 0; i < RETRY_COUNT; i++) {
            // downloadFile creates the directory if it is missing.
            flag = downloadFile(src, new File(context.getFilesDir(), FLOAT_WINDOW_DIR).getAbsolutePath(), fileName);
            if (flag) {
                break;
            } else {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (flag) {
            path = new File(new File(context.getFilesDir(), FLOAT_WINDOW_DIR), fileName).getAbsolutePath();
        } else {
            // Removes whatever a failed attempt may have left, so getCachedPath does not later
            // return a broken file.
            new File(new File(context.getFilesDir(), FLOAT_WINDOW_DIR), fileName).delete();
        }

        return path;
    }

    /**
     * Mirrors the naming in downloadWithRetry; creates the directory as a side effect and returns
     * a path only for an existing regular file.
     */
    private String getCachedPath(String src) {
        String localPath = null;

        if (TextUtils.isEmpty(src)) {
            return localPath;
        }

        File dir = new File(context.getFilesDir(), FLOAT_WINDOW_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String suffix = src.substring(src.lastIndexOf("."));
        String fileName = md5(src.substring(0, src.lastIndexOf("."))) + suffix;

        File file = new File(dir, fileName);

        if (file != null && file.exists() && file.isFile()) {
            localPath = file.getAbsolutePath();
        }
        return localPath;
    }

    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;

        return screenHeight;
    }

    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        return screenWidth;
    }

    /**
     * 窗口的默认位置（靠屏幕右边缘，纵向三分之二处）
     */
    private void placeTopRight(int width, int height) {
        //设置窗口初始停靠位置
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Puts the window's right edge on the screen's right edge and its top two thirds down; on
        // a 1080 by 1920 screen a 200-pixel-wide window gets x 880 and y 1280.
        layoutParams.x = getScreenWidth() - width;
        layoutParams.y = (getScreenHeight() * 2) / 3;
    }

    /**
     * 获取状态栏高度
     */
    final int getStatusBarHeight() {
        // Reads the internal status bar dimension id by reflection and converts it to pixels; any
        // failure along the way leaves the result at 0.
        Class<?> clazz = null;
        int height = 0;
        try {
            clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int id = Integer.parseInt(field.get(object).toString());
            height = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return height;
    }

    /**
     * The flag picks which view to move and has to match the view that exists, since the other
     * field is null.
     */
    void updateLayout(boolean isGif) {
        if (windowManager != null && layoutParams != null) {
            //获取相对屏幕的坐标，即以屏幕左上角为原点
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            // For example a finger at raw 500, 900 that went down at 40, 30 inside the view puts
            // the window at 460, 870.
            layoutParams.x = (int) (downX - offsetX);
            layoutParams.y = (int) (downY - offsetY);

            if (isGif) {
                windowManager.updateViewLayout(gifView, layoutParams);
            } else {
                windowManager.updateViewLayout(imageView, layoutParams);
            }
        }
    }

    /**
     * Sets the window size from the bitmap size; if either side is zero or less, the size is left
     * as it was.
     */
    private void fitSize(float width, float height) {
        if(layoutParams != null) {
            if (width > 0 && height > 0) {
                float screenWidth = getScreenWidth();
                float screenHeight = getScreenHeight();
                //比较图片与屏幕的高宽比，决定按高度还是按宽度缩放
                if (height / width > screenHeight / screenWidth) {//根据高度来缩放
                    // For example on a 1080 by 1920 screen a 100 by 400 image is scaled by height;
                    // 400 is above 1920/6 = 320, so the height becomes 274 and the width 274 * 100
                    // / 400, truncated to 68.
                    if (height < screenHeight / LARGE_DIVISOR || height > screenHeight / MEDIUM_DIVISOR) {
                        layoutParams.height = (int) (screenHeight / SMALL_DIVISOR);
                        layoutParams.width = (int) (layoutParams.height * width / height);
                    } else {
                        layoutParams.height = (int) height;
                        layoutParams.width = (int) width;
                    }
                } else {//根据宽度来缩放
                    if (width < screenWidth / LARGE_DIVISOR || width > screenWidth / MEDIUM_DIVISOR) {
                        layoutParams.width = (int) (screenWidth / SMALL_DIVISOR);
                        layoutParams.height = (int) (layoutParams.width * height / width);
                    } else {
                        layoutParams.width = (int) width;
                        layoutParams.height = (int) height;
                    }
                }
            }
        }
    }

    /**
     * Called after a tap has removed the window.
     */
    final void notifyListener() {
        if(listener != null) {
            listener.onHide();
        }
    }

    /**
     * Needs localPath and isGif set by resolveType first; if the file cannot be decoded, the view
     * field is reset to null and no window is added.
     */
    final void addFloatView() {
        if (windowManager != null && layoutParams != null) {
            if (localPath != null && isGif != null) {

                // A system alert window sits above other apps' windows, and FLAG_NOT_FOCUSABLE
                // leaves key input to the window behind it.
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

                layoutParams.format = PixelFormat.RGBA_8888;

                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                if (isGif) {
                    this.gifView = new GifView(this.context, this.localPath);
                    if (gifView.movie == null) {
                        gifView = null;
                        return;
                    }
                    // A GIF window uses the movie's own pixel size, without fitSize.
                    layoutParams.width = gifView.getMovieWidth();
                    layoutParams.height = gifView.getMovieHeight();

                    //判断悬浮窗位置
                    if (position.isDefaultPosition()) {
                        //窗口第一次显示时使用默认位置
                        placeTopRight(layoutParams.width, layoutParams.height);
                    } else {
                        //由于退到后台等情况而可以恢复先前位置
                        layoutParams.x = position.getX();
                        layoutParams.y = position.getY();
                    }

                    // Starts hidden unless the top task's activity has the same simple class name
                    // as this context's class, so the overlay only appears over the screen that
                    // created it.
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<RunningTaskInfo> list = am.getRunningTasks(1);
                    String className = null;
                    if (list != null && !list.isEmpty()) {
                        ComponentName cname = list.get(0).topActivity;
                        className = cname.getClassName();
                    }
                    String simpleName = null;
                    if (className != null) {
                        simpleName = className.substring(className.lastIndexOf(".") + 1);
                    }
                    if (!context.getClass().getSimpleName().equals(simpleName)) {
                        gifView.setVisibility(View.GONE);
                    }

                    // The view is added even when hidden, so setVisible can show it later without
                    // adding it again.
                    windowManager.addView(gifView, layoutParams);

                    gifView.setOnTouchListener(new OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            boolean propagation = false;
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // Remembers where inside the view the finger went down, for
                                    // updateLayout.
                                    offsetX = event.getX();
                                    offsetY = event.getY();
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                    break;
                                case MotionEvent.ACTION_UP:
                                    long curtentTime = System.currentTimeMillis();
                                    // An ACTION_UP 1 s or more after the last move (or with none
                                    // yet: lastShowTime starts at 0) is a tap and closes the
                                    // window; one sooner ends a drag and returns true.
                                    if (curtentTime - lastShowTime >= 1000) {
                                        //移除悬浮窗
                                        removeFloatView();
                                        //通知外部处理
                                        notifyListener();

                                        propagation = false;
                                    } else {
                                        //拖动，不向后传递
                                        propagation = true;
                                    }
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    // Raw coordinates are relative to the screen, matching the
                                    // LEFT and TOP gravity used for layoutParams.
                                    downX = event.getRawX();
                                    downY = event.getRawY();
                                    updateLayout(true);
                                    lastShowTime = System.currentTimeMillis();
                                    break;
                                default:
                                    break;
                            }

                            return propagation;
                        }
                    });
                } else {
                    imageView = new ImageView(this.context);

                    // A null bitmap means the file is not a decodable image, so the view is
                    // dropped and nothing is shown.
                    Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                    if (bitmap == null) {
                        imageView = null;
                        return;
                    }

                    imageView.setImageBitmap(bitmap);

                    // Only the window size is scaled; the ImageView's default fit-center scaling
                    // fits the bitmap into it.
                    fitSize(bitmap.getWidth(), bitmap.getHeight());

                    //判断悬浮窗位置
                    if (position.isDefaultPosition()) {
                        //窗口第一次显示时使用默认位置
                        placeTopRight(layoutParams.width, layoutParams.height);
                    } else {
                        //由于退到后台等情况而可以恢复先前位置
                        layoutParams.x = position.getX();
                        layoutParams.y = position.getY();
                    }

                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<RunningTaskInfo> list = am.getRunningTasks(1);
                    String className = null;
                    if (list != null && !list.isEmpty()) {
                        ComponentName cname = list.get(0).topActivity;
                        className = cname.getClassName();
                    }
                    String simpleName = null;
                    if (className != null) {
                        simpleName = className.substring(className.lastIndexOf(".") + 1);
                    }
                    if (!context.getClass().getSimpleName().equals(simpleName)) {
                        imageView.setVisibility(View.GONE);
                    }

                    windowManager.addView(imageView, layoutParams);

                    imageView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            boolean propagation = false;
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    offsetX = event.getX();
                                    offsetY = event.getY();
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                    break;
                                case MotionEvent.ACTION_UP:
                                    long curtentTime = System.currentTimeMillis();
                                    // Same rule as the GIF listener: a release one second or more
                                    // after the last move closes the window, while a sooner one
                                    // ends a drag and is consumed.
                                    if (curtentTime - lastShowTime >= 1000) {
                                        //移除悬浮窗
                                        removeFloatView();
                                        //通知外部处理
                                        notifyListener();
                                    } else {
                                        //拖动，不向后传递
                                        propagation = true;
                                    }
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    downX = event.getRawX();
                                    downY = event.getRawY();
                                    updateLayout(false);
                                    lastShowTime = System.currentTimeMillis();
                                    break;
                                default:
                                    break;
                            }

                            return propagation;
                        }
                    });
                }
            }
        }
    }

    /**
     * Told when a tap has closed the window, after the view has been removed.
     */
    public interface HideListener {

        void onHide();
    }

    /**
     * Window position kept from removeFloatView until the next addFloatView.
     */
    private class PositionState {

        private boolean defaultPosition = true;//标识是否使用默认位置，否则使用下面恢复的位置
        private int x = 0;
        private int y = 0;

        public boolean isDefaultPosition() {
            return defaultPosition;
        }

        public void setDefaultPosition(boolean defaultPosition) {
            this.defaultPosition = defaultPosition;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }
    }

    /**
     * Plays a GIF by drawing one frame of a Movie on each draw pass.
     */
    private class GifView extends View {

        private Movie movie = null;
        private long startTime = 0l;

        public GifView(Context context, String localPath) {
            super(context);

            try {
                // Any read failure leaves movie null, which addFloatView checks before using the
                // view.
                InputStream is = new FileInputStream(new File(localPath));
                byte[] byteArray = this.readStream(is);

                movie = Movie.decodeByteArray(byteArray, 0, byteArray.length);//实例化Movie对象
                is.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Both size getters need a decoded movie.
         */
        public int getMovieWidth() {
            return movie.width();
        }

        public int getMovieHeight() {
            return movie.height();
        }

        private byte[] readStream(InputStream is) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            try {
                while ((len = is.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return byteArrayOutputStream.toByteArray();
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            super.onDraw(canvas);

            long curTime = SystemClock.uptimeMillis();
            // The first draw fixes the animation's start time.
            if (startTime == 0) {
                startTime = curTime;
            }

            if (movie != null) {
                int duration = movie.duration();
                // A duration of 0 would make the modulo below divide by zero, so one second is
                // used instead.
                if (duration == 0) {
                    duration = 1000;
                }

                // The frame time is the elapsed time modulo the duration; with an 800 ms movie,
                // 2000 ms after the start shows the frame at 400 ms.
                int absTime = (int) ((curTime - startTime) % duration);

                movie.setTime(absTime);
                movie.draw(canvas, 0, 0);

                // Asks for another draw right away, so the animation keeps running for as long as
                // the view is drawn.
                invalidate();
            }
        }
    }
}
