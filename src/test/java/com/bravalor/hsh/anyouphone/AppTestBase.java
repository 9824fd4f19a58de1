package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.utils.SaveString;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Starts the server replacement once per JVM, puts its seed data back before each test and saves
 * its address as the app's setting before any screen reads it.
 */
public abstract class AppTestBase {
	static final int PORT = 18765;
	static final String PARENT = "13800000001";
	static final String TEACHER = "13800000002";
	static final String PRINCIPAL = "13800000003";
	static final String MULTI_SCHOOL = "13800000004";
	static final String PASSWORD = "123456";

	protected StubServer server;

	@Before
	public void startServer() throws IOException {
		server = StubServer.start(PORT);
		server.reset();
		SaveString.saveFile(RuntimeEnvironment.getApplication(), server.getAddress());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Lets the answers to the screens' last requests arrive within the test that sent them, then
	 * stops the image loader, which holds this test's application.
	 */
	@After
	public void stopImageLoader() {
		linger(200);
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** Lets the app's clock run on in short steps, while the network answers, until done; fails after 10 s. */
	static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Stays on the screen for a while, as a user looks at it, while the app's clock runs. */
	static void linger(long millis) {
		long end = System.currentTimeMillis() + millis;
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	/** Types the account into the login screen and presses 登录; the login screen is returned. */
	static LoginActivity submitLogin(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_userName)).setText(user);
		((EditText) login.findViewById(R.id.login_userPass)).setText(password);
		login.findViewById(R.id.login_login).performClick();
		return login;
	}

	/** Logs in through the login screen, opens the main screen that it starts and lets its home page load. */
	static MainActivity mainScreen(String user) {
		Intent next = nextStarted(submitLogin(user, PASSWORD));
		if (next.getComponent().getClassName().equals(ChoseSchoolActivity.class.getName())) {
			// A multi-school account picks its kindergarten first.
			ChoseSchoolActivity chose = Robolectric.buildActivity(ChoseSchoolActivity.class, next).setup().get();
			ListView schools = (ListView) chose.findViewById(R.id.lv_school);
			idleUntil(() -> schools.getAdapter() != null);
			shadowOf(schools).populateItems();
			shadowOf(schools).performItemClick(1);
			next = shadowOf(chose).getNextStartedActivity();
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		WebView page = (WebView) main.findViewById(R.id.shouye_webview);
		idleUntil(() -> text(main, R.id.head_title).length() > 0
				&& ((ViewPager) main.findViewById(R.id.shouye_viewpager1)).getAdapter() != null
				&& String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("http"));
		return main;
	}

	/** Logs in and opens a section of the main screen from the side menu. */
	static MainActivity section(String user, int entry) {
		MainActivity main = mainScreen(user);
		MainActivity.sm.findViewById(entry).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The screen that an activity starts next, waiting for it while the network answers. */
	static Intent nextStarted(final Activity activity) {
		final Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Makes the installed app's version this one. */
	static void installedVersion(String version) {
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		info.versionName = version;
	}

	/** The shown dialog with this title, or null. */
	static AlertDialog shownDialog(String title) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf(dialog).getTitle()))) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	/** Waits for a dialog with this title to show and presses one of its buttons. */
	static void press(String title, int button) {
		idleUntil(() -> shownDialog(title) != null);
		shownDialog(title).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens a section from the side menu and holds the answers back until its banner's first turn,
	 * 2 s on, has passed without slides; then the banner is to turn to its second slide.
	 */
	static void bannerTurnsAfterLateSlides(MainActivity main, int entry, Class<?> section, int banner)
			throws InterruptedException {
		MainActivity.sm.findViewById(entry).performClick();
		while (!section.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.main_frame))) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		Thread.sleep(2500);
		ViewPager slides = (ViewPager) main.findViewById(banner);
		idleUntil(() -> slides.getAdapter() != null && slides.getCurrentItem() == 1);
	}

	/** Presses the back key on a screen. */
	static void back(Activity screen) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The device's network from now on (null: none); the one it had is returned. */
	static NetworkInfo network(NetworkInfo network) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo had = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(network);
		return had;
	}

	/** The logged-in user's stored value under this key. */
	static String user(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, "");
	}

	/** Sends a request that the app's UrlConfig builds straight to the server, as the user's other phone would. */
	static void send(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(answer, answer.contains("\"100000\""));
		}
	}

	/**
	 * Chooses 相册上传 in the shown upload dialog and answers the picture pick from the device's
	 * gallery and the crop that follows, with a 100×100 picture.
	 */
	static void pickPicture(Activity activity) {
		pickPicture(activity, "photo.jpg");
	}

	/** As pickPicture(activity), with a gallery picture of this name. */
	static void pickPicture(Activity activity, String name) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ContentValues picture = new ContentValues();
		picture.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		picture.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri photo = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(photo, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	/** A picture in the device's gallery: its entry and a real file where the entry says it is. */
	static Uri galleryPicture(Activity activity) throws Exception {
		ContentValues picture = new ContentValues();
		picture.put(MediaStore.Images.Media.DISPLAY_NAME, "class.png");
		picture.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
		try (Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			cursor.moveToFirst();
			File file = new File(cursor.getString(0));
			file.getParentFile().mkdirs();
			try (InputStream in = StubServer.class.getResourceAsStream("files/slide1.png");
					FileOutputStream out = new FileOutputStream(file)) {
				in.transferTo(out);
			}
		}
		return uri;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The adapter of a list's own items, without the headers and footers that wrap them. */
	static ListAdapter items(AbsListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** A list of the screen (the one inside a pull-to-refresh list), once it holds this many items. */
	static ListView list(Activity screen, int id, int count) {
		View view = screen.findViewById(id);
		ListView list = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
		idleUntil(() -> list.getAdapter() != null && items(list).getCount() == count);
		return list;
	}

	/** An item of a list or grid as its adapter draws it. */
	static View item(AbsListView list, int position) {
		return items(list).getView(position, null, list);
	}

	/** The row on screen of a list or grid whose view of this id shows this text. */
	static View shownRow(AbsListView list, int id, String text) {
		layOut(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(id) != null && text.equals(text(row, id))) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Pulls a list or grid down from its top and lets go: the list reloads. */
	static void pullDown(PullToRefreshAdapterViewBase<? extends AbsListView> list) {
		list.getRefreshableView().setSelection(0);
		layOut(list.getRefreshableView());
		drag(list, 20, 320);
	}

	/** Scrolls to the end of a list or grid, pulls it up and lets go: the next page loads. */
	static void pullUp(PullToRefreshAdapterViewBase<? extends AbsListView> list) {
		for (int i = 0; i < 20; i++) {
			list.getRefreshableView().scrollListBy(100);
		}
		drag(list, list.getHeight() - 20, list.getHeight() - 320);
	}

	/** The words that a view writes when it draws itself. */
	static List<String> wordsDrawn(View view) {
		final List<String> words = new ArrayList<String>();
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				words.add(text);
			}
		});
		return words;
	}

	/** Lays a list's rows out again where it stands, as the next frame would. */
	static void layOut(View list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	private static void drag(View list, int fromY, int toY) {
		long start = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int step = 1; step <= 10; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, x,
					fromY + (toY - fromY) * step / 10f, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(start, start + 120, MotionEvent.ACTION_UP, x, toY, 0));
	}
}
