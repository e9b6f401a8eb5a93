/*
 * Keeps the app's SQLite cache in appinfo.db, in four tables of plain rows: gallery images,
 * company info, theme and messages. Each table has an insert that maps one object's getters to
 * columns, and a delete that clears every row. Callers replace content by deleting and then
 * inserting, since nothing here updates a row. Reads go through query, which turns every row into
 * a HashMap of column name to Integer or String, ordered by rowid. One helper per application
 * context is shared through getInstance.
 */
package com.evvovio.globalcloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvovio.globalcloud.object.CompanyGallery;
import com.evvovio.globalcloud.object.CompanyInfo;
import com.evvovio.globalcloud.object.ThemeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's cache: company info, home gallery, theme and push messages. Reads return one map a
 * row, keyed by column name, in insertion order.
 */
public class AppInfoDBHelper extends SQLiteOpenHelper {
	/**
	 * Replaced when getInstance sees a different application context, so each context gets a
	 * helper bound to itself.
	 */
	private static AppInfoDBHelper instance;
	private Context app;

	private AppInfoDBHelper(Context app) {
		super(app, "appinfo.db", null, 1);
		this.app = app;
	}

	/** One helper for the running application. */
	public static synchronized AppInfoDBHelper getInstance(Context context) {
		// Keeping the application context rather than an activity lets the shared helper outlive
		// any screen.
		Context app = context.getApplicationContext();
		if (instance == null || instance.app != app) {
			instance = new AppInfoDBHelper(app);
		}
		return instance;
	}

	/**
	 * Runs only when appinfo.db does not exist yet. No table has a key or constraint, so duplicate
	 * rows are stored as given.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE imgs (imageurl TEXT, linkpageurl TEXT)");
		db.execSQL("CREATE TABLE info (type INTEGER, companyname TEXT, shortname TEXT, code TEXT,"
				+ " keyword TEXT, description TEXT, address TEXT, telephone TEXT, mobile TEXT,"
				+ " csphone TEXT, faxphone TEXT, linkman TEXT, wapurl TEXT, longtitude TEXT,"
				+ " latitude TEXT)");
		db.execSQL("CREATE TABLE theme (type INTEGER, homeiconurl TEXT, appiconurl TEXT,"
				+ " phoneiconurl TEXT, mapiconurl TEXT, moreiconurl TEXT, bgimageurl TEXT,"
				+ " titlebgcolor TEXT, titlefontcolor TEXT, unselmenucolor TEXT,"
				+ " selmenucolor TEXT, fontcolor TEXT, textbgcolor TEXT, tablebgcolor TEXT)");
		db.execSQL("CREATE TABLE news (id INTEGER, content TEXT)");
	}

	/**
	 * The constructor always passes version 1, so this is not called.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private List<HashMap> query(String table) {
		List<HashMap> list = new ArrayList<HashMap>();
		// Ordering by rowid returns rows in the order they were added.
		Cursor c = getReadableDatabase().query(table, null, null, null, null, null, "rowid");
		while (c.moveToNext()) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// INTEGER cells become Integer, and all others, null included, go through
				// getString. Example: a news row reads back as {id=7, content=...}. longtitude and
				// latitude are TEXT, so they come back as Strings.
				row.put(c.getColumnName(i), c.getType(i) == Cursor.FIELD_TYPE_INTEGER
						? (Object) c.getInt(i) : c.getString(i));
			}
			list.add(row);
		}
		c.close();
		return list;
	}

	private void insert(String table, ContentValues values) {
		// SQLiteOpenHelper caches the writable database, so repeated calls reuse one connection.
		getWritableDatabase().insert(table, null, values);
	}

	private void delete(String table) {
		// A null where clause removes every row of the table.
		getWritableDatabase().delete(table, null, null);
	}

	/**
	 * Returns every row of imgs; no type is filtered despite the method name.
	 */
	public List<HashMap> getImgsByType() {
		return query("imgs");
	}

	public void insertimgs(CompanyGallery gallery) {
		ContentValues v = new ContentValues();
		v.put("imageurl", gallery.getImageurl());
		v.put("linkpageurl", gallery.getLinkpageurl());
		insert("imgs", v);
	}

	public void deleteAllImgs() {
		delete("imgs");
	}

	public List<HashMap> getInfoByType() {
		return query("info");
	}

	/**
	 * type is stored as given. getInfoByType returns all rows whatever their type, so readers see
	 * every inserted company unless deleteAll ran first.
	 */
	public void insertInfo(int type, CompanyInfo info) {
		ContentValues v = new ContentValues();
		v.put("type", type);
		v.put("companyname", info.getCompanyname());
		v.put("shortname", info.getShortname());
		v.put("code", info.getCode());
		v.put("keyword", info.getKeyword());
		v.put("description", info.getDescription());
		v.put("address", info.getAddress());
		v.put("telephone", info.getTelephone());
		v.put("mobile", info.getMobile());
		v.put("csphone", info.getCsphone());
		v.put("faxphone", info.getFaxphone());
		v.put("linkman", info.getLinkman());
		v.put("wapurl", info.getWapurl());
		// Stored as text: LoginCallBack reads them back as Strings and parses them.
		v.put("longtitude", String.valueOf(info.getLongtitude()));
		v.put("latitude", String.valueOf(info.getLatitude()));
		insert("info", v);
	}

	public void deleteAll() {
		delete("info");
	}

	public List<HashMap> getThemeByType() {
		return query("theme");
	}

	public void insertTheme(int type, ThemeInfo theme) {
		ContentValues v = new ContentValues();
		v.put("type", type);
		v.put("homeiconurl", theme.getHomeiconurl());
		v.put("appiconurl", theme.getAppiconurl());
		v.put("phoneiconurl", theme.getPhoneiconurl());
		v.put("mapiconurl", theme.getMapiconurl());
		v.put("moreiconurl", theme.getMoreiconurl());
		v.put("bgimageurl", theme.getBgimageurl());
		v.put("titlebgcolor", theme.getTitlebgcolor());
		v.put("titlefontcolor", theme.getTitlefontcolor());
		v.put("unselmenucolor", theme.getUnselmenucolor());
		v.put("selmenucolor", theme.getSelmenucolor());
		v.put("fontcolor", theme.getFontcolor());
		v.put("textbgcolor", theme.getTextbgcolor());
		v.put("tablebgcolor", theme.getTablebgcolor());
		insert("theme", v);
	}

	public void deleteAllTheme() {
		delete("theme");
	}

	public List<HashMap> getNewsByType() {
		return query("news");
	}

	public void insertNews(int id, String content) {
		ContentValues v = new ContentValues();
		v.put("id", id);
		v.put("content", content);
		insert("news", v);
	}

	/**
	 * Removes every message row with this id, so duplicates go together.
	 */
	public void deleteNotifiy(int id) {
		getWritableDatabase().delete("news", "id=?", new String[] { String.valueOf(id) });
	}
}
