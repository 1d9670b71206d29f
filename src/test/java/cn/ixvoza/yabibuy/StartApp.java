package cn.ixvoza.yabibuy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: Robolectric creates App (with the stand-in server) and launches
 * MainActivity, and this prints what its first screen shows once the discount list has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitFor(() -> TestApp.visibleTexts(activity.getWindow().getDecorView()).contains("优惠 |"));
        System.out.println("=== MainActivity shows ===");
        System.out.print(TestApp.visibleTexts(activity.getWindow().getDecorView()));
    }
}
