// The host's part under Robolectric, for the start command and the tests: the backend stand-in,
// the launch as the system does it, the activities that the app starts, what each screen shows.
package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

public final class Host {
    private static Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** An activity started for a result: who asked, with which request code. */
    private final Map<Activity, ShadowActivity.IntentForResult> askedBy = new HashMap<>();
    private final Map<Activity, Activity> caller = new HashMap<>();

    /** The backend stand-in of this sandbox, with the setting jyb.server pointing the app at it. */
    public static synchronized Backend backend() {
        if (backend == null) backend = Backend.start(0);
        // the setting is the JVM's, shared with the sandboxes of other test classes (each with its own stand-in)
        System.setProperty("jyb.server", backend.url());
        return backend;
    }

    /** Starts the manifest's launcher activity, as the system does. */
    public Activity launch() {
        backend();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, starts and resumes the activity that the intent names; the one below it stops. */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity reused = reuse(intent);
            if (reused != null) return reused;
            Activity below = screen();
            ShadowActivity.IntentForResult asked = below == null ? null : shadowOf(below).peekNextStartedActivityForResult();
            if (asked != null && asked.intent.filterEquals(intent)) shadowOf(below).getNextStartedActivityForResult();
            else asked = null;
            // what the app posted before it started the activity runs first, then the one below stops
            shadowOf(Looper.getMainLooper()).idle();
            if (below != null) controller(below).pause().stop();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            if (asked != null) {
                askedBy.put(controller.get(), asked);
                caller.put(controller.get(), below);
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> c : started) if (c.get() == activity) return c;
        throw new IllegalArgumentException(activity.toString());
    }

    /** The front activity finished: it goes, its result goes to who asked for it, the one below resumes. */
    private void closeFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(started)) {
            Activity a = c.get();
            if (!a.isFinishing() || a.isDestroyed()) continue;
            boolean wasFront = a == frontIncludingFinishing();
            c.pause().stop().destroy();
            ShadowActivity.IntentForResult asked = askedBy.remove(a);
            Activity to = caller.remove(a);
            Activity front = screen();
            // as Android does: onRestart and onStart, then the result, then onResume
            if (wasFront && front != null) controller(front).restart();
            if (asked != null && !to.isFinishing()) {
                shadowOf(to).receiveResult(asked.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            if (wasFront && front != null) controller(front).resume();
        }
    }

    private Activity frontIncludingFinishing() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) return started.get(i).get();
        }
        return null;
    }

    /** Lets the main looper, its clock and the request threads run for the given time, as the system: starts what the app starts, closes what it finishes. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) start(next);
            }
            closeFinished();
            finishPageLoads();
            cameraFrames();
            runServices();
        }
    }

    /** Runs until the screen in front is of the given class, for at most the given time; returns it. */
    public Activity runUntil(Class<? extends Activity> screen, long maxMillis) {
        for (long t = 0; t < maxMillis && (screen() == null || screen().getClass() != screen); t += 100) run(100);
        return screen();
    }

    /** The screen in front: the newest started activity that is not finishing. */
    public Activity screen() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** The windows on the screen: the front activity's, then the popups and dialogs above it. */
    public List<View> windows() {
        List<View> views = new ArrayList<>();
        Activity front = screen();
        if (front != null) views.add(front.getWindow().getDecorView());
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (!views.contains(root) && root.isShown() && !(root.getContext() instanceof Activity && root == ((Activity) root.getContext()).getWindow().getDecorView())
                    && (front == null || rootActivity(root) == front)) {
                views.add(root);
            }
        }
        return views;
    }

    private static Activity rootActivity(View root) {
        android.content.Context c = root.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The view with this id name in any window of the screen, or null. */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View w : windows()) {
            View v = w.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /** The user taps the view with this id name that the screen shows, and the app runs for the given time. */
    public void tap(String idName, long millis) {
        tap(seen(idName), millis);
    }

    /** The user taps the view, which the screen must show (a hidden view can be neither seen nor tapped); the app runs for the given time. */
    public void tap(View v, long millis) {
        if (!v.isShown()) throw new IllegalStateException("not shown: " + v + " on " + screen());
        v.performClick();
        run(millis);
    }

    /** The user types into the field with this id name that the screen shows. */
    public void type(String idName, String text) {
        type(seen(idName), text);
    }

    /** The user types into the field, which the screen must show. */
    public void type(View field, String text) {
        if (!field.isShown()) throw new IllegalStateException("not shown: " + field + " on " + screen());
        ((TextView) field).setText(text);
    }

    /** The user turns the device: the screen in front is made anew from its saved state, as the system does; the app runs for the given time. */
    public void rotate(long millis) {
        controller(screen()).recreate();
        run(millis);
    }

    /** The view with this id name that the screen shows, else the first there is (which a tap refuses). */
    private View seen(String idName) {
        View v = shown(idName);
        if (v == null) v = find(idName);
        if (v == null) throw new IllegalStateException("no view " + idName + " on " + screen());
        return v;
    }

    /** The user signs in on the login screen with a password: another way, password login, agree, log in. */
    public void signIn(String phone, String password) {
        tap("login_wechat_other", 1000);
        tap("login_type", 1000);
        type("login_pwd_phone", phone);
        type("login_pwd", password);
        tap("login_check", 0);
        tap("pwd_login", 3000);
    }

    /** The view with this id name once the screen has it (the app runs meanwhile, at most 10 s), or null. */
    public View awaitView(String idName) {
        for (long end = System.currentTimeMillis() + 10_000; find(idName) == null && System.currentTimeMillis() < end; ) run(50);
        return find(idName);
    }

    /** The user taps tab i of the main screen's bottom bar, once the screen shows it (after its child query answers). */
    public void tab(int i, long millis) {
        ViewGroup tabs = (ViewGroup) awaitView("include_main_rg");
        tap(tabs.getChildAt(i), millis);
    }

    /** The texts that the screen shows, in the order of its views. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View w : windows()) collect(w, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            if (s != null && s.toString().trim().length() > 0) texts.add(s.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }

    /** A PNG of the screen, its popups drawn where their gravity puts them. */
    public void screenshot(File png) throws IOException {
        List<View> windows = windows();
        View decor = windows.get(0);
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (View popup : windows.subList(1, windows.size())) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) popup.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
            }
            int hg = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK, vg = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int x = hg == Gravity.CENTER_HORIZONTAL ? (w - popup.getWidth()) / 2 + lp.x : hg == Gravity.RIGHT ? w - popup.getWidth() - lp.x : lp.x;
            int y = vg == Gravity.CENTER_VERTICAL ? (h - popup.getHeight()) / 2 + lp.y : vg == Gravity.BOTTOM ? h - popup.getHeight() - lp.y : lp.y;
            canvas.save();
            canvas.translate(x, y);
            popup.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The launch mode the manifest asks for: a singleTask activity that already runs closes those
     * above it and gets the intent (onNewIntent); so does a singleTop one that is in front. Else null.
     */
    private Activity reuse(Intent intent) {
        android.content.pm.ActivityInfo info;
        try {
            info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
        boolean task = info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK
                || info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean top = info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        int at = -1;
        for (int i = started.size() - 1; i >= 0 && at < 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed() && a.getClass().getName().equals(intent.getComponent().getClassName())) at = i;
        }
        if (at < 0 || !(task || top && started.get(at).get() == screen())) return null;
        for (ActivityController<? extends Activity> above : started.subList(at + 1, started.size())) {
            if (!above.get().isDestroyed()) above.get().finish();
        }
        shadowOf(Looper.getMainLooper()).idle();
        closeFinished();
        ActivityController<? extends Activity> controller = started.get(at);
        controller.newIntent(intent);
        return controller.get();
    }

    /**
     * WeChat hands its answer to the app, as the WeChat app sends it: a pay answer to
     * .wxapi.WXPayEntryActivity, the others to .wxapi.WXEntryActivity. The app runs for the given time.
     */
    public void wechat(com.tencent.mm.opensdk.modelbase.BaseResp resp, long millis) {
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + (resp.getType() == com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_PAY_BY_WX
                ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity");
        args.content = "weixin://sendresp?type=" + resp.getType();
        args.bundle = bundle;
        com.tencent.mm.opensdk.channel.MMessageActV2.send(app, args);
        run(millis);
    }

    /** A code held up to the camera: the scanner (lib_zxing's CaptureActivity) reads it when it next opens. */
    public void showToScanner(String code) {
        com.solbero.lib_zxing.CaptureActivity.inView(code);
    }

    /** The last load of each WebView that the system has finished. */
    private final Map<android.webkit.WebView, Object> pagesFinished = new java.util.WeakHashMap<>();

    /** A WebView's load finishes as the system's would: its WebViewClient hears onPageFinished once per load. */
    public void finishPageLoads() {
        for (View w : windows()) {
            List<android.webkit.WebView> webs = new ArrayList<>();
            collectWebViews(w, webs);
            for (android.webkit.WebView web : webs) {
                org.robolectric.shadows.ShadowWebView shadow = shadowOf(web);
                Object load = shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL()
                        : shadow.getLastLoadData() != null ? shadow.getLastLoadData() : shadow.getLastLoadedUrl();
                // a javascript: address runs a script in the page, it loads none
                if (load == null || load == pagesFinished.get(web) || shadow.getWebViewClient() == null
                        || load instanceof String && ((String) load).startsWith("javascript:")) continue;
                pagesFinished.put(web, load);
                String url = load instanceof String ? (String) load : load instanceof org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL
                        && ((org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL) load).historyUrl != null
                        ? ((org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL) load).historyUrl : "about:blank";
                shadow.getWebViewClient().onPageFinished(web, url);
            }
        }
    }

    private static void collectWebViews(View v, List<android.webkit.WebView> out) {
        if (v instanceof android.webkit.WebView) out.add((android.webkit.WebView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectWebViews(((ViewGroup) v).getChildAt(i), out);
    }

    /** Length of the media that the app's players load from the stand-in's addresses. */
    static final int MEDIA_MILLIS = 300_000;
    private final Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new HashMap<>();
    private final List<android.media.MediaPlayer> players = new ArrayList<>();
    private long lastBuffering;

    /** The services the app starts and stops, as the system runs them: created once, each start handed on; its media players play media of MEDIA_MILLIS. */
    public void runServices() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(MEDIA_MILLIS, 0));
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // a streaming player reports its buffer about once a second
        if (android.os.SystemClock.uptimeMillis() - lastBuffering >= 1000) {
            lastBuffering = android.os.SystemClock.uptimeMillis();
            for (android.media.MediaPlayer p : new ArrayList<>(players)) {
                try {
                    if (!p.isPlaying()) continue;
                    java.lang.reflect.Field f = android.media.MediaPlayer.class.getDeclaredField("mOnBufferingUpdateListener");
                    f.setAccessible(true);
                    Object l = f.get(p);
                    if (l != null) ((android.media.MediaPlayer.OnBufferingUpdateListener) l).onBufferingUpdate(p, 100);
                } catch (ReflectiveOperationException | IllegalStateException e) {
                    players.remove(p);
                }
            }
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() == null) continue;
            String name = next.getComponent().getClassName();
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> c = services.get(name);
            try {
                if (c == null) services.put(name, c = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), next).create());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            c.withIntent(next).startCommand(0, services.size());
        }
        while ((next = shadowOf(app).getNextStoppedService()) != null) {
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> c = next.getComponent() == null ? null : services.remove(next.getComponent().getClassName());
            if (c != null) c.destroy();
        }
    }

    /** The user taps what shows this text (a row, a tab, a button): the nearest view that takes clicks; the app runs for the given time. */
    public void tapText(String text, long millis) {
        View v = null;
        for (View w : windows()) if (v == null) v = withText(w, text);
        if (v == null) throw new IllegalStateException("no text " + text + " on " + screen() + ": " + texts());
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v, millis);
    }

    private static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The user goes to another app (WeChat, Alipay) and comes back: the front screen stops, restarts and resumes; the app runs for the given time. */
    public void leaveAndReturn(long millis) {
        ActivityController<? extends Activity> front = controller(screen());
        front.pause().stop();
        run(100);
        front.restart().resume();
        run(millis);
    }

    /** The view with this id name that the screen shows (a hidden tab's view of the same id is passed over), or null. */
    public View shown(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View w : windows()) {
            View v = shownWithId(w, id);
            if (v != null) return v;
        }
        return null;
    }

    private static View shownWithId(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shownWithId(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The camera app answers the front screen's ACTION_IMAGE_CAPTURE as a device's does: it writes a
     * small JPEG photo to the EXTRA_OUTPUT address and hands back RESULT_OK; the app runs for the given time.
     */
    public void takePhoto(long millis) throws IOException {
        Activity front = screen();
        ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(front).getNextStartedActivityForResult();
        } while (asked != null && !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction()));
        if (asked == null) throw new IllegalStateException("no camera asked for on " + front);
        android.net.Uri out = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.rgb(230, 140, 60));
        try (OutputStream stream = app.getContentResolver().openOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        shadowOf(front).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        run(millis);
    }

    /** The device's camera is pointed at nothing when a test's host starts. */
    {
        Camera.frame = null;
        synchronized (Camera.repeating) {
            Camera.repeating.clear();
        }
    }

    /**
     * The user holds a picture up to the device's camera (face: whether it shows a face); the device has a front
     * camera "1" (640x480 and 1280x720, face detection). Needs Camera's shadows in the test's @Config.
     */
    public void holdToCamera(Bitmap frame, boolean face) {
        android.hardware.camera2.CameraManager manager = (android.hardware.camera2.CameraManager) app.getSystemService(android.content.Context.CAMERA_SERVICE);
        try {
            if (manager.getCameraIdList().length == 0) {
                android.hardware.camera2.CameraCharacteristics c = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
                org.robolectric.shadows.ShadowCameraCharacteristics sc = org.robolectric.shadow.api.Shadow.extract(c);
                org.robolectric.shadows.StreamConfigurationMapBuilder sizes = org.robolectric.shadows.StreamConfigurationMapBuilder.newBuilder();
                for (android.util.Size size : new android.util.Size[]{new android.util.Size(640, 480), new android.util.Size(1280, 720)}) {
                    sizes.addOutputSize(size).addOutputSize(android.graphics.ImageFormat.YUV_420_888, size);
                }
                sc.set(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
                sc.set(android.hardware.camera2.CameraCharacteristics.SENSOR_ORIENTATION, 270);
                sc.set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT);
                sc.set(android.hardware.camera2.CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES, new int[]{
                        android.hardware.camera2.CameraMetadata.STATISTICS_FACE_DETECT_MODE_OFF, android.hardware.camera2.CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE});
                ((org.robolectric.shadows.ShadowCameraManager) org.robolectric.shadow.api.Shadow.extract(manager)).addCamera("1", c);
            }
        } catch (android.hardware.camera2.CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        Camera.frame = frame;
        Camera.face = face;
    }

    /**
     * While the camera has a picture in view, as the system and the camera do: a shown TextureView's surface becomes
     * available to its listener, and each repeating capture request hears of the frame, with the faces it shows.
     */
    public void cameraFrames() {
        if (Camera.frame == null) return;
        for (View w : windows()) {
            List<android.view.TextureView> views = new ArrayList<>();
            collectTextureViews(w, views);
            for (android.view.TextureView v : views) {
                if (v.isAvailable() || !v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || v.getSurfaceTextureListener() == null) continue;
                android.graphics.SurfaceTexture surface = new android.graphics.SurfaceTexture(false);
                v.setSurfaceTexture(surface);
                v.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, v.getWidth(), v.getHeight());
            }
        }
        android.hardware.camera2.params.Face[] faces = Camera.face ? new android.hardware.camera2.params.Face[]{
                new android.hardware.camera2.params.Face(new android.graphics.Rect(160, 120, 480, 360), 90)} : new android.hardware.camera2.params.Face[0];
        android.hardware.camera2.TotalCaptureResult result = org.robolectric.shadows.TotalCaptureResultBuilder.newBuilder()
                .set(android.hardware.camera2.CaptureResult.STATISTICS_FACES, faces).build();
        List<Camera.Repeating> requests;
        synchronized (Camera.repeating) {
            requests = new ArrayList<>(Camera.repeating);
        }
        for (Camera.Repeating r : requests) {
            Runnable frame = () -> r.callback.onCaptureCompleted(r.session, r.request, result);
            if (r.handler != null) r.handler.post(frame);
            else frame.run();
        }
    }

    private static void collectTextureViews(View v, List<android.view.TextureView> out) {
        if (v instanceof android.view.TextureView) out.add((android.view.TextureView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTextureViews(((ViewGroup) v).getChildAt(i), out);
    }
}
