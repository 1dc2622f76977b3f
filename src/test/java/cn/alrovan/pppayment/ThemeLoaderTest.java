package cn.alrovan.pppayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The merchant app's assets/theme.xml colours the header of WaitingActivity and sets its logo. */
public class ThemeLoaderTest extends PaymentTestBase {

	/** A merchant app whose assets hold theme.xml and the logo it names. */
	public static class ThemedWaitingActivity extends WaitingActivity {
		static AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets;
		}
	}

	@After
	public void forgetTheme() {
		ThemeLoader.colorMap = null;
		ThemeLoader.logoBitmap = null;
	}

	@Test
	public void themeXmlColoursHeaderAndSetsLogo() throws Exception {
		WaitingActivity plain = Robolectric.buildActivity(WaitingActivity.class).create().get();
		assertEquals(0xFF1E88E5, header(plain));
		assertNull(((ImageView) plain.findViewById(R.id.pp_loading_icon)).getDrawable());
		assertFalse(ThemeLoader.hasColorGroup("backgroud"));

		File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "theme.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/theme.xml"));
			zip.write(("<theme><logo>logo.png</logo><color><backgroud><actionbar>#FF0000</actionbar>"
					+ "<sumarry>#00FF00</sumarry></backgroud></color></theme>").getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("assets/logo.png"));
			zip.write(Files.readAllBytes(Paths.get("src/main/res/drawable/pp_loading_frame1.png")));
		}
		ThemedWaitingActivity.assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
		WaitingActivity themed = Robolectric.buildActivity(ThemedWaitingActivity.class).create().get();
		assertEquals(0xFFFF0000, header(themed));
		assertEquals(0xFF00FF00, ThemeLoader.getSummaryColor());
		assertNotNull(((ImageView) themed.findViewById(R.id.pp_loading_icon)).getDrawable());
	}

	private static int header(WaitingActivity activity) {
		return ((ColorDrawable) activity.findViewById(R.id.pp_loading_header).getBackground()).getColor();
	}
}
