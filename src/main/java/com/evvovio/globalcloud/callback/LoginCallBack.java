/*
 * Handles the reply to a company-info request. It merges that reply with the cached company and
 * image rows in AppInfoDBHelper and publishes the merged CompanyInfo through BaseApplication. Only
 * main images that are new or have a changed URL are downloaded. When those downloads finish, the
 * loader's callback sends the theme request and hands its reply to ThemeCallBack. If the reply is
 * empty or the request fails, the cached company row is used and the theme request is sent
 * directly.
 */
package com.evvovio.globalcloud.callback;

import android.content.Context;
import android.widget.Toast;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.globalcloud.db.AppInfoDBHelper;
import com.evvovio.globalcloud.object.CompanyInfo;
import com.evvovio.globalcloud.object.CompanyResult;
import com.evvovio.globalcloud.object.ThemeResult;
import com.evvovio.globalcloud.util.AsyncImageLoader;
import com.evvovio.globalcloud.util.BaseApplication;
import com.evvovio.globalcloud.util.GrobalVar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginCallBack implements HttpReqCallBackHandler {
	/**
	 * name and imgs are parallel arrays given to the image loader. Slot i holds the key "home"+i
	 * and the download address of main image i. A slot stays null when image i need not be fetched
	 * again.
	 */
	String[] name;
	String[] imgs;
	/**
	 * arraylist holds the cached image rows read in compare. arrayinfo holds the cached company
	 * rows, which fill blanks in switchValuse and rebuild the info in setValues.
	 */
	private List<HashMap> arraylist;
	private List<HashMap> arrayinfo;
	/**
	 * This completion hook chains the theme request: the gettheme call runs only after the
	 * downloads started in compare finish, and ThemeCallBack handles its reply on the same
	 * context.
	 */
	private AsyncImageLoader asyImg = new AsyncImageLoader(new AsyncImageLoader.downOver() {

		@Override
		public void over() {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("code", GrobalVar.CODE);
			HttpAnsyncTask httpAnsyncTask = new HttpAnsyncTask("JSON",
					new ThemeCallBack(context));
			httpAnsyncTask.execute("http://cloud.apphost.example/api/company.php?action=gettheme", "GET",
					paramMap, null, ThemeResult.class);
		}
	});
	private Context context;

	public LoginCallBack(Context context) {
		this.context = context;
	}

	/**
	 * Every image in result is inserted into the image table again, changed or not, so the table
	 * always ends up matching the fresh list in order. After that the cached company row is
	 * replaced and the downloads start.
	 */
	public void compare(CompanyInfo result) {

		arraylist = AppInfoDBHelper.getInstance(context).getImgsByType();
		arrayinfo = AppInfoDBHelper.getInstance(context).getInfoByType();

		int size = result.getMainimages().size();
		// Records how many main images the server returned, so the new count is set before any
		// download finishes.
		GrobalVar.size = size;
		int listsize = arraylist.size();
		// An empty image cache means there is nothing to compare against, so every image is queued
		// for download.
		if (arraylist == null || listsize == 0) {
			name = new String[size];
			imgs = new String[size];
			for (int i = 0; i < size; i++) {

				name[i] = "home" + i;
				imgs[i] = "http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
						+ result.getMainimages().get(i).getImageurl()
						+ GrobalVar.IMGSIZE3;
				AppInfoDBHelper.getInstance(context).insertimgs(
						result.getMainimages().get(i));
			}

		} else {

			// The table is cleared first because each loop below inserts every image from result
			// again.
			AppInfoDBHelper.getInstance(context).deleteAllImgs();

			// Only images whose URL differs from the cached one are downloaded again
			int k = size - arraylist.size();
			// A positive k is the number of extra images: with 5 fresh and 3 cached, k is 2.
			// Indices 0 to 2 are compared with the cached rows, and indices 3 and 4 go to the
			// second loop.
			if (k > 0) {
				name = new String[size];
				imgs = new String[size];
				for (int i = 0; i < listsize; i++) {

					if (result.getMainimages().get(i).getImageurl()
							.equals(arraylist.get(i).get("imageurl"))) {
						AppInfoDBHelper.getInstance(context).insertimgs(
								result.getMainimages().get(i));
					} else {

						name[i] = "home" + i;
						imgs[i] = "http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
								+ result.getMainimages().get(i).getImageurl()
								+ GrobalVar.IMGSIZE3;
						AppInfoDBHelper.getInstance(context).insertimgs(
								result.getMainimages().get(i));
					}

				}
				// Extra images have no cached row to compare with, so they are always queued. In
				// the example above they get the keys "home3" and "home4".
				for (int j = 0; j < k; j++) {

					name[listsize + j] = "home" + (listsize + j);
					imgs[listsize + j] = "http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
							+ result.getMainimages().get(listsize + j)
									.getImageurl() + GrobalVar.IMGSIZE3;
					AppInfoDBHelper.getInstance(context).insertimgs(
							result.getMainimages().get(listsize + j));
				}

				// switchValuse runs only on these branches, where a cached row exists to borrow
				// from. On a first run the server values are kept as they are.
				switchValuse(result);

			} else {
				// Here size is no larger than the cache, so arraylist.get(i) stays in range. With
				// 3 fresh and 5 cached, only indices 0 to 2 are compared, and the two extra cached
				// rows are not inserted again.
				name = new String[size];
				imgs = new String[size];
				for (int i = 0; i < size; i++) {

					if (result.getMainimages().get(i).getImageurl()
							.equals(arraylist.get(i).get("imageurl"))) {
						AppInfoDBHelper.getInstance(context).insertimgs(
								result.getMainimages().get(i));
					} else {
						name[i] = "home" + i;
						imgs[i] = "http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
								+ result.getMainimages().get(i).getImageurl()
								+ GrobalVar.IMGSIZE3;
						AppInfoDBHelper.getInstance(context).insertimgs(
								result.getMainimages().get(i));
					}
				}

				switchValuse(result);
			}
		}
		// The company row is replaced only after switchValuse has filled any blanks, so the merged
		// values are both stored and published.
		AppInfoDBHelper.getInstance(context).deleteAll();
		BaseApplication.getInstance().setAppCInfo(result);
		AppInfoDBHelper.getInstance(context).insertInfo(0, result);
		// This must come last, because its completion sends the theme request.
		asyImg.loadDrawable(name, imgs);

	}

	/**
	 * Fills each field the server left null from cached row 0 of arrayinfo, so a partial reply
	 * does not erase stored details. It assumes arrayinfo has at least one row.
	 */
	public void switchValuse(CompanyInfo result) {
		if (result.getCompanyname() == null) {
			if (arrayinfo.get(0).get("companyname") != null) {

				result.setCompanyname((String) arrayinfo.get(0).get(
						"companyname"));
			}

		}
		if (result.getShortname() == null) {

			if (arrayinfo.get(0).get("shortname") != null) {

				result.setShortname((String) arrayinfo.get(0).get("shortname"));
			}

		}
		if (result.getTelephone() == null) {

			if (arrayinfo.get(0).get("telephone") != null) {

				result.setTelephone((String) arrayinfo.get(0).get("telephone"));
			}

		}
		if (result.getMobile() == null) {

			if (arrayinfo.get(0).get("mobile") != null) {

				result.setMobile((String) arrayinfo.get(0).get("mobile"));
			}

		}
		if (result.getCsphone() == null) {

			if (arrayinfo.get(0).get("csphone") != null) {

				result.setCsphone((String) arrayinfo.get(0).get("csphone"));
			}

		}
		if (result.getFaxphone() == null) {

			if (arrayinfo.get(0).get("faxphone") != null) {

				result.setFaxphone((String) arrayinfo.get(0).get("faxphone"));
			}

		}
		if (result.getLinkman() == null) {
			if (arrayinfo.get(0).get("linkman") != null) {

				result.setLinkman((String) arrayinfo.get(0).get("linkman"));
			}

		}
		if (result.getWapurl() == null) {
			if (arrayinfo.get(0).get("wapurl") != null) {

				result.setWapurl((String) arrayinfo.get(0).get("wapurl"));

			}

		}
		// The coordinates are primitives, so 0 stands for missing. An empty cached string is
		// skipped because Double.parseDouble throws on it.
		if (result.getLongtitude() == 0) {
			if (arrayinfo.get(0).get("longtitude")!=null&&!"".equals(arrayinfo.get(0).get("longtitude"))) {
				result.setLongtitude(Double.parseDouble((String) arrayinfo.get(
						0).get("longtitude")));
			}
		}
		if (result.getLatitude() == 0) {
			if (arrayinfo.get(0).get("latitude")!=null&&!"".equals(arrayinfo.get(0).get("latitude"))) {
				result.setLatitude(Double.parseDouble((String) arrayinfo.get(0)
						.get("latitude")));
			}
		}

	}

	@Override
	public void onBegin() {

	}

	@Override
	public void onProgressUpdate(Integer index) {

	}

	@Override
	public void onSucess(Object returnObj) {
		// The cast assumes the request was started with CompanyResult as its result class.
		CompanyResult result = (CompanyResult) returnObj;

		if (result.getCompanyinfo() != null) {
			compare(result.getCompanyinfo());
		} else {
			// The reply has no company info, so the cached row is used instead. A toast appears
			// only when nothing is cached, and then no theme request is sent.
			arrayinfo = AppInfoDBHelper.getInstance(context).getInfoByType();
			if (arrayinfo != null && arrayinfo.size() != 0) {
				setValues(arrayinfo);
			} else {
				Toast.makeText(context, "没有请求到数据", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFailure(String error) {
		// A network failure uses the same cache fallback. The error text is shown only when there
		// is no cached row.
		arrayinfo = AppInfoDBHelper.getInstance(context).getInfoByType();
		if (arrayinfo != null && arrayinfo.size() != 0) {
			setValues(arrayinfo);
		} else {
			Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Rebuilds CompanyInfo from cached row 0 without touching the images and sets GrobalVar.size
	 * to the cached image count. It then sends the theme request directly, because no download
	 * runs here to trigger it.
	 */
	public void setValues(List<HashMap> arraylist) {
		CompanyInfo info = new CompanyInfo();
		info.setCompanyname((String) arraylist.get(0).get("companyname"));
		info.setShortname((String) arraylist.get(0).get("shortname"));
		info.setCode((String) arraylist.get(0).get("code"));
		info.setKeyword((String) arraylist.get(0).get("keyword"));
		info.setDescription((String) arraylist.get(0).get("description"));
		info.setAddress((String) arraylist.get(0).get("address"));
		info.setTelephone((String) arraylist.get(0).get("telephone"));
		info.setMobile((String) arraylist.get(0).get("mobile"));
		info.setCsphone((String) arraylist.get(0).get("csphone"));
		info.setFaxphone((String) arraylist.get(0).get("faxphone"));
		info.setLinkman((String) arraylist.get(0).get("linkman"));
		info.setWapurl((String) arraylist.get(0).get("wapurl"));
		// Latitude is parsed only when longitude is present and non-empty, so the two are handled
		// as a pair.
		if (arraylist.get(0).get("longtitude")!=null&&!arraylist.get(0).get("longtitude").equals("")) {
			info.setLongtitude(Double.parseDouble((String) arraylist.get(0).get(
					"longtitude")));
			info.setLatitude(Double.parseDouble((String) arraylist.get(0).get(
					"latitude")));
		}
		
		List<HashMap> list = AppInfoDBHelper.getInstance(context)
				.getImgsByType();
		GrobalVar.size = list.size();
		BaseApplication.getInstance().setAppCInfo(info);
		

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("code", GrobalVar.CODE);
		HttpAnsyncTask httpAnsyncTask = new HttpAnsyncTask("JSON",
				new ThemeCallBack(context));
		httpAnsyncTask.execute("http://cloud.apphost.example/api/company.php?action=gettheme", "GET",
				paramMap, null, ThemeResult.class);

	}

}
