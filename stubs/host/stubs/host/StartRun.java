// The start command's runner (see the README): the backend stand-in and the app's launcher under
// Robolectric, acting as the system and as a first-time user who agrees, waits out the ad, looks
// at the four tabs and, where a tab asks for it, signs in as the seed data's parent with a
// password; a PNG of each screen under target/screens, its name and texts printed.
package stubs.host;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class StartRun {
    private final Host host = new Host();
    private int shots;

    private void show(String name) throws Exception {
        Activity screen = host.screen();
        String title = String.format("%02d-%s%s", ++shots, screen.getClass().getSimpleName(), name.isEmpty() ? "" : "-" + name);
        host.screenshot(new File("target/screens/" + title + ".png"));
        System.out.println("== " + title + " (" + screen.getClass().getName() + ", " + (host.windows().size() - 1) + " popups)");
        System.out.println("   " + String.join(" | ", host.texts()));
    }

    @Test
    public void start() throws Exception {
        host.launch();
        host.run(1000);
        show("");
        View agree = host.find("pop_protocol_agree");
        if (agree != null) {
            host.tap(agree, 1500);
            show("");
        }
        host.run(5000);
        show("");
        for (int i = 0; i < 4; i++) {
            host.tab(i, 2000);
            show("tab" + i);
            if (host.find("login_wechat_other") != null) {
                host.signIn("13800000001", "123456");
                host.tab(i, 2000);
                show("tab" + i);
            }
        }
    }
}
