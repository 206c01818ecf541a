/*
 * Builds the launcher activity, writes its visible view tree to standard output and renders the
 * decor view into a PNG file. Both the tree walk and the drawing rely on the measure and layout
 * pass that setup() runs before they start.
 */
package kr.co.galbenix.darker;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import kr.co.galbenix.darker.activity.MainActivity;

/**
 * Starts the app in Robolectric, standing in for Android: DarkerApplication from the manifest, then
 * the launcher MainActivity. Prints what the main screen shows and saves it as target/main-screen.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // createBitmap throws on a zero width or height, so this needs the decor view already laid
        // out by setup(). Its size comes from the screen qualifiers in @Config: 360 by 740 dp at
        // xxhdpi, three pixels per dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes this draw call produce real pixels instead of an
        // empty bitmap.
        root.draw(new android.graphics.Canvas(bitmap));
        // The target directory must exist under the working directory, as it does in a Maven
        // build; otherwise FileNotFoundException fails the test.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Any TextView subclass, a Button for example, also gets its text printed in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            // Each level of depth adds two spaces, so a child of the decor view is indented by two
            // and its own children by four.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
