package cn.fenritor.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.fenritor.android.index.activity.IndexActivity;
import cn.fenritor.vip.ui.gdsy.R;

/**
 * Starts the app: the backend stand-in on this machine and the launcher screen under Robolectric,
 * then prints what the home screen shows and writes target/screenshots/home.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends TestSupport {

	@Test
	public void start() throws Exception {
		IndexActivity home = start(IndexActivity.class, null);
		ListView list = home.findViewById(R.id.index_list);
		System.out.println("Home screen of " + home.getString(R.string.app_name) + ":");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + list.getAdapter().getItem(i));
		}
		View root = home.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screenshots");
		dir.mkdirs();
		try (FileOutputStream os = new FileOutputStream(new File(dir, "home.png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("Screenshot: " + new File(dir, "home.png").getAbsolutePath());
	}
}
