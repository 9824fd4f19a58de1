/*
 * Builds request URLs for a server API. The host for most of them is read from
 * SaveString.readFile() when the class is first initialized. Most builders concatenate
 * Base_Parse1, the caller's identity fields (ui, up, un, us, hi, li, po), any action-specific
 * fields and Base_Parse2 into one string. That string goes through CommUtils.GetEncryptPara, and
 * the result is appended to BASE_URL plus an action name and "format=json&". Write-style builders
 * first assemble a JSON array literal by string concatenation and add it to that string under a
 * key such as hfb. The one-argument builders expect a parameter string that is already prepared,
 * for example by getCommonParam, and only put the action in front of it.
 */
package com.bravalor.hsh.anyouphone.bean;

import com.bravalor.hsh.anyouphone.md5.CommUtils;
import com.bravalor.hsh.anyouphone.utils.SaveString;

/**
 * Has only static members and keeps no per-call state, so the builders can be called in any order
 * and from any place once the class is initialized.
 */
public class UrlConfig {

	// 业务功能参数
	private static final String Base_Parse1 = "si=Android&vi=1.0.0.1&ci=1001&oi=22&ni=1635&vt=0&vn=1.0&";
	/**
	 * Appended after the per-request fields. Base_Parse1 ends with '&', so the caller's text can
	 * start directly with "ui=". Base_Parse2 begins with '&', so whatever comes just before it
	 * ends with a complete key=value pair or an empty value: "...&lis=" + Base_Parse2 produces
	 * "lis=&tm=...".
	 */
	private static final String Base_Parse2 = "&tm=C8800&me=a000002ee4a30e&m2=c108b96b5e0512a&pn=&ms=&nt=wifi&lc=&ce=&ln=&la=4.9E-324&lo=4.9E-324&pr=&ct=&co=&st=&cp=192.168.0.101&ov=android2.3.3&tb=HUAWEI&ds=&sw=480&sh=800&so=portrait&lg=中文 (中国)&cr=1&apkname=安幼&softinfo=123";

	/**
	 * Static initializers run once, when the class is first initialized, so the host returned by
	 * SaveString.readFile() at that moment stays fixed for the life of the process. A host saved
	 * afterwards does not reach these four fields, because each of them is built from its own
	 * readFile() call at initialization only. Action names are appended right after "action=".
	 */
	private static String BASE_URL ="http://"+SaveString.readFile()+"/api/ServiceCenter.do?action=";
	/**
	 * Used by uploadFile, which adds only a path segment after "/api/" and no action or query
	 * string.
	 */
	private static String BASE_URL1 ="http://"+SaveString.readFile()+"/api/";
	/**
	 * Public and non-final, so other classes can read or overwrite it. Its value ends with '/', so
	 * callers append a relative path directly.
	 */
	public static String Base_URL2="http://"+SaveString.readFile()+"/";
	/**
	 * Returned unchanged by UploadClassAlbum. Unlike the action URLs, it carries no query string.
	 */
	private static String BASE_URL_UploadClassAlbum ="http://"+SaveString.readFile()+"/api/UploadClassAlbum.do";


	/**
	 * 获得登录、升级信息的url
	 * 
	 * @return
	 */
	public static String getLoadConfig() {
		// Returns a fixed host and port instead of the stored one, so the result does not depend
		// on what SaveString.readFile() returns.
		return "http://203.0.113.1:8080/api/ServiceCenter.do?action=getLoadConfig&format=json";
	}	
	/**
	 * 所有用户登录
	 * @param user_name
	 * @param user_password
	 * @param us
	 * @return
	 */
	public static String login(String user_name, String user_password, String us) {
		// No user, school or class identifiers are known at this point, so ui, hi, li and po go
		// out empty. For login("a","p","x"), the text handed to GetEncryptPara contains
		// "ui=&up=p&un=a&us=x&hi=&li=&po=" followed by Base_Parse2.
		String my_param = CommUtils.GetEncryptPara(
		Base_Parse1 + "ui=" + "" + "&up=" + user_password + "&un=" + user_name
				+ "&us=" + us + "&hi=" + "" + "&li=" + "" + "&po=" + ""
					+ Base_Parse2);
		// The literal '&' after "format=json" separates the fixed query part from the transformed
		// parameter string, which is appended as returned.
		String url =BASE_URL+"getLogin&format=json&"+my_param;
		return url;
	
	}
	/**
	 * 获得糗事图片
	 * @param user_id
	 * @param user_name
	 * @param user_password
	 * @param uuid
	 * @param school_id
	 * @param class_id
	 * @param power
	 * @param lis
	 * @return
	 */
	public static String getQiuShiPic(String user_id, String user_name,
			String user_password,String uuid, String school_id, String class_id,
			String power,String lis) {
		// lis is written into the string as the literal 50, placed right before Base_Parse2.
		String my_param = CommUtils.GetEncryptPara(
		Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
				+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
						+"&lis=50" + Base_Parse2);
		String url =BASE_URL+"getQiuShiPic&format=json&"+my_param;
		return url;
	
	}	
	/**
	 * 得到帮助与意见反馈
	 * @return
	 */
	
	public static String getHelp() {
		// Fixed page address that does not use the stored host.
		return "http://192.168.1.222:8888/help.html";
	}
	
	
	/**
	 * 提交意见反馈和帮助
	 * @return
	 */
	public static String upHelpAndFeedback(String user_id, String user_name,
			String user_password,String uuid, String school_id, String class_id,
			String power,String content) {
		// Wraps the text in a one-element JSON array, e.g. content "hi" gives [{"content":"hi"}].
		// The text is inserted between quotes exactly as given, so the caller supplies text that
		// is already valid inside a JSON string.
		String hfb ="[{\"content\":"+"\""+content+"\""+"}]";
		// Here hfb is appended after Base_Parse2, while updateUserInfo puts it before. The key
		// order inside the string given to GetEncryptPara follows the concatenation order.
		String my_param = CommUtils.GetEncryptPara(
				Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
				+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
				+ Base_Parse2

				+"&hfb="+hfb);
				String url =BASE_URL+"upHelpAndFeedback&format=json&"+my_param;
		return url;
	}
	/**
	 * 更新头像
	 * @param user_id
	 * @param user_name
	 * @param user_password
	 * @param uuid
	 * @param school_id
	 * @param class_id
	 * @param power
	 * @param content
	 * @return
	 */
	public static String updateUserInfo(String user_id, String user_name,
			String user_password,String uuid, String school_id, String class_id,
			String power,String content) {
		// Same shape as upHelpAndFeedback, but the single value goes under the key "logo", e.g.
		// [{"logo":"x.png"}].
		String hfb ="[{\"logo\":"+"\""+content+"\""+"}]";
		// hfb sits between po and Base_Parse2 in this builder.
		String my_param = CommUtils.GetEncryptPara(
				Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
				+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
				+ "&hfb="+ hfb+
				Base_Parse2);
		String url =BASE_URL+"updateUserInfo&format=json&"+my_param;
		return url;
	}
	/**
	 * 得到文件上传地址
	 * @return
	 */
	public static String uploadFile() {
		// Takes no user fields; the URL is just BASE_URL1 plus "uploadFile".
		String url =BASE_URL1+"uploadFile";
		return url;
	}
	/**
	 * 获取新闻中心首页顶部广告图片信息
	 * @param user_id
	 * @param user_name
	 * @param user_password
	 * @param uuid
	 * @param school_id
	 * @param class_id
	 * @param power
	 * @return
	 */
	public static String getHomeSlides(String user_id, String user_name,
			String user_password,String uuid, String school_id, String class_id,
			String power) {
		// Sends only the shared identity fields. The same layout is repeated by the other
		// identity-only builders, which differ only in the action name.
		String my_param = CommUtils.GetEncryptPara(
				Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
				+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
				+ Base_Parse2);
		String url =BASE_URL+"getHomeSlides&format=json&"+my_param;
		return url;
	}
	
	/**
	 * 获取新闻中心 公告信息
	 * @param user_id
	 * @param user_name
	 * @param user_password
	 * @param uuid
	 * @param school_id
	 * @param class_id
	 * @param power
	 * @return
	 */
	public static String getNotices(String user_id, String user_name,
			String user_password,String uuid, String school_id, String class_id,
			String power,String typ) {
		// typ is the one extra field, placed after po and before Base_Parse2.
		String my_param = CommUtils.GetEncryptPara(
				Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
				+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power+"&typ="+typ
				+ Base_Parse2);
		String url =BASE_URL+"getNotices&format=json&"+my_param;
		return url;
	}
	/**
	 * 得到最新园所信息 班级信息
	 * @param user_id
	 * @param user_name
	 * @param user_password
	 * @param us
	 * @param school_id
	 * @param class_id
	 * @param power
	 * @return
	 */
	public static String getKindInfo(String user_id, String user_name,
			String user_password, String us,String school_id, String class_id, String power) {
		// The session value arrives as us instead of uuid, but it is written to the same "us="
		// slot as in the other builders.
		String my_param = CommUtils.GetEncryptPara(
				Base_Parse1 + "ui=" + user_id + "&up=" + user_password + "&un=" + user_name
						+ "&us=" + us + "&hi=" + school_id + "&li=" + class_id + "&po="+power
						+ Base_Parse2);
		String url =BASE_URL+"getKindInfo&format=json&"+my_param;
		return url;
	}
	
	// 教师风采
	/**
	 * 获取教师风采
	 * @param user_id
	 * @param user_name
	 * @param user_password
	 * @param us
	 * @param school_id
	 * @param class_id
	 * @param power
	 * @return
	 */
	public static String getTeachersShowInfo(String user_id, String user_name,
			String user_password, String us,String school_id, String class_id, String power) {
		// Builds exactly the same parameter string as getKindInfo; only the action name differs.
		String my_param = CommUtils.GetEncryptPara(
				Base_Parse1 + "ui=" + user_id + "&up=" + user_password + "&un=" + user_name
						+ "&us=" + us + "&hi=" + school_id + "&li=" + class_id + "&po="+power
						+ Base_Parse2);
		String url =BASE_URL+"getTeachersShowInfo&format=json&"+my_param;
		return url;
	}

	// 幼儿风采
		/**
		 * 获得幼儿风采
		 * @param user_id
		 * @param user_name
		 * @param user_password
		 * @param us
		 * @param school_id
		 * @param class_id
		 * @param power
		 * @return
		 */
		public static String getKindScenery(String user_id, String user_name,
				String user_password, String us,String school_id, String class_id, String power) {
			// Same parameter layout as getKindInfo and getTeachersShowInfo, with its own action
			// name.
			String my_param = CommUtils.GetEncryptPara(
					Base_Parse1 + "ui=" + user_id + "&up=" + user_password + "&un=" + user_name
							+ "&us=" + us + "&hi=" + school_id + "&li=" + class_id + "&po="+power
							+ Base_Parse2);
			String url =BASE_URL+"getKindScenery&format=json&"+my_param;
			return url;
		}
		
		// 宣传片
				/**
				 * 获得宣传片
				 * @param user_id
				 * @param user_name
				 * @param user_password
				 * @param uuid
				 * @param school_id
				 * @param class_id
				 * @param power
				 * @return
				 */
				public static String getYeyVideo(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power) {
					// Identity-only request; no paging or filter fields are added.
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ Base_Parse2);
					String url =BASE_URL+"getYeyVideo&format=json&"+my_param;
					return url;
				}
				/**
				 * 增加视频计数
				 * @param user_id
				 * @param user_name
				 * @param user_password
				 * @param uuid
				 * @param school_id
				 * @param class_id
				 * @param power
				 * @return
				 */
				public static String addVideoCount(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String pid) {
					// pid follows po. addVideoCount and addVideoColl build identical strings for
					// the same arguments and differ only in action.
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power+"&pid="+pid
									+ Base_Parse2);
					String url =BASE_URL+"addVideoCount&format=json&"+my_param;
					return url;
				}
				/**
				 *  收藏视频
				 * @param user_id
				 * @param user_name
				 * @param user_password
				 * @param uuid
				 * @param school_id
				 * @param class_id
				 * @param power
				 * @return
				 */
				public static String addVideoColl(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String pid) {
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power+"&pid="+pid
									+ Base_Parse2);
					String url =BASE_URL+"addVideoColl&format=json&"+my_param;
					return url;
				}
				
				/**
				 *  删除收藏视频
				 * @param user_id
				 * @param user_name
				 * @param user_password
				 * @param uuid
				 * @param school_id
				 * @param class_id
				 * @param power
				 * @return
				 */
				public static String delVideoColl(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String hfb) {
					// The caller's text becomes the inside of a JSON array unchanged, e.g. hfb
					// "3,5" gives "[3,5]". The caller therefore decides whether the items are
					// quoted.
					String hfb1 ="["+hfb+"]";
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ "&hfb="+ hfb1+ Base_Parse2);
					String url =BASE_URL+"delVideoColl&format=json&"+my_param;
					return url;
				}
				
				
				/**
				 * 获得公司介绍
				 * @param user_id
				 * @param user_name
				 * @param user_password
				 * @param uuid
				 * @param school_id
				 * @param class_id
				 * @param power
				 * @return
				 */
				public static String getSlides(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String typ) {
					// Same layout as getNotices: identity fields plus typ.
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power+"&typ="+typ
									+ Base_Parse2);
					String url =BASE_URL+"getSlides&format=json&"+my_param;
					return url;
				}
				/**
				 * 获得 公告
				 * @param user_id
				 * @param user_name
				 * @param user_password
				 * @param uuid
				 * @param school_id
				 * @param class_id
				 * @param power
				 * @return
				 */
				public static String getGongVideo(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String typ,int cup,String lis) {
					// cup is an int and is concatenated as its decimal form, so cup 2 gives
					// "&cup=2". typ and cup come before the trailing "&lis=" and Base_Parse2.
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power+"&typ="+typ+"&cup="+cup
									+"&lis=" + Base_Parse2);
					String url =BASE_URL+"getGongVideo&format=json&"+my_param;
					return url;
				}
				
				/**
				 * 获得  收藏
				 * @param user_id
				 * @param user_name
				 * @param user_password
				 * @param uuid
				 * @param school_id
				 * @param class_id
				 * @param power
				 * @return
				 */
				public static String getCollVideo(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power) {
					// Identity-only request for the caller's saved videos.
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ Base_Parse2);
					String url =BASE_URL+"getCollVideo&format=json&"+my_param;
					return url;
				}
				
				/**
				 * Paired with addJiHuaInfo, which writes what this action reads.
				 */
				public static String getJiHuaInfo(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String fxi, String typ) {
					// The typ argument is sent under the key "tpe", not "typ". fxi comes right
					// after po.
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power+"&fxi="+fxi+"&tpe="+typ
									+ Base_Parse2);
					String url =BASE_URL+"getJiHuaInfo&format=json&"+my_param;
					return url;
				}
				/**
				 * Paired with getJiHuaInfo; the entry written here holds the same class and school
				 * ids that appear in the identity fields.
				 */
				public static String addJiHuaInfo(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String type,String info) {
				    // info must be non-null, because replace is called on it. Each newline
				    // character becomes the two characters backslash and n, so "a\nb" stays on one
				    // line inside the JSON string. No other character is changed, and type,
				    // class_id and school_id go in as given.
				    String hfb = "[{\"info\":\""+info.replace("\n", "\\n")+"\",\"type\":\""+type+"\",\"class_id\":\""+class_id+"\",\"school_id\":\""+school_id+"\""+"}]";
					// school_id and class_id are sent twice: once as hi and li, and once inside
					// the hfb JSON.
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ Base_Parse2+
									"&hfb="+ hfb);
					String url =BASE_URL+"addJiHuaInfo&format=json&"+my_param;
					return url;
				}
				/**
				 * The keys here run in the order ui, un, up, us, which differs from the ui, up,
				 * un, us order the other builders use.
				 */
				public static String getShengRiInfo(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power) {
					// The order is fixed by this concatenation. Any consumer that depends on key
					// position sees un before up here.
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&un=" + user_name + "&up=" + user_password+ "&us=" +uuid
							+"&hi=" + school_id + "&li="+class_id+"&po="+power
							+ Base_Parse2);
					String url =BASE_URL+"getShengRiInfo&format=json&"+my_param;
					return url;
				}
				/**
				 * Sends one greeting record as JSON appended after Base_Parse2; the title argument
				 * becomes the nick_name field.
				 */
				public static String updateBlessing(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String title,String student_id,String content,int img) {
				    // The title argument is stored under "nick_name". img is an int but is written
				    // inside quotes: img 3 gives "img":"3", so the field is a JSON string rather
				    // than a number.
				    String hfb = "[{\"nick_name\":\""+title+"\",\"student_id\":\""+student_id+"\",\"content\":\""+content+"\",\"img\":"+"\""+img+"\""+"}]";
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ Base_Parse2+
									"&hfb="+ hfb);
					String url =BASE_URL+"updateBlessing&format=json&"+my_param;
					return url;
				}
				/**
				 * 得到营养食谱和作息安排
				 * @param user_id
				 * @param user_name
				 * @param user_password
				 * @param uuid
				 * @param school_id
				 * @param class_id
				 * @param power
				 * @return
				 */
				public static String getYingYangInfo(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power) {
					// Identity-only request with no extra fields.
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ Base_Parse2);
					String url =BASE_URL+"getYingYangInfo&format=json&"+my_param;
					return url;
				}
				/**
				 * 得到班级相册
				 * @param user_id
				 * @param user_name
				 * @param user_password
				 * @param uuid
				 * @param school_id
				 * @param class_id
				 * @param power
				 * @return
				 */
				public static String getClassAlbums(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String typ,int cup,String lis) {
					// Many-argument form that builds the parameter string itself. The one-argument
					// getClassAlbums further down uses the same action but takes a prepared
					// string.
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power+"&typ="+typ+"&cup="+cup
									+ "&lis="+Base_Parse2);
					String url =BASE_URL+"getClassAlbums&format=json&"+my_param;
					return url;
				}
				/**
				 * Paired with addXinXiang and deleteXinXiang under the same identity fields.
				 */
				public static String getXinXiang(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,int cup,String lis) {
					// The separate "&" and "cup=" literals join to "&cup=", e.g. cup 1 gives
					// "&cup=1".
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id + "&po="+power+"&" +"cup="+cup+"&lis="+ Base_Parse2);
					String url =BASE_URL+"getXinXiang&format=json&"+my_param;
					return url;
				}
				/**
				 * The id goes in a JSON array and is carried by the xxi key, not by hfb.
				 */
				public static String deleteXinXiang(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String id) {
					// No quotes are added around id: id "12" gives "[12]", while id "\"12\"" gives
					// ["12"].
					String hfb = "["+id+"]";
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id + "&po="+power+"&"
											+ "xxi="+hfb+Base_Parse2);
					String url =BASE_URL+"deleteXinXiang&format=json&"+my_param;
					return url;
				}
				public static String addXinXiang(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String content,String files) {
					// content and files are written verbatim as two string fields of one object,
					// e.g. [{"content":"c","files":"f"}].
					String hfb = "[{\"content\":\""+content+"\",\"files\":\""+files+"\""+"}]";
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ Base_Parse2+
									"&hfb="+ hfb);
					String url =BASE_URL+"addXinXiang&format=json&"+my_param;
					return url;
				}
				
				/**
				 * Same paging layout as getXinXiang: identity fields, then cup and the trailing
				 * "&lis=".
				 */
				public static String getZhuTuo(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,int cup,String lis) {
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power + "&"+"cup="+cup
									+"&lis="+ Base_Parse2);
					String url =BASE_URL+"getZhuTuo&format=json&"+my_param;
					return url;
				}
				/**
				 * Counterpart of deleteXinXiang for another item kind, using its own key.
				 */
				public static String deleteZhuTuo(String user_id,String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String id) {
					// Bracketed id without quotes, sent under the key "zti".
					String hfb = "["+id+"]";
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power +"&"
											+ "zti="+hfb
									+ Base_Parse2);
					String url =BASE_URL+"deleteZhuTuo&format=json&"+my_param;
					return url;
				}
				public static String addReZhuTuo(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String id,String content) {
					// The files field is always the literal "fdf"; only zhutuo_id and content come
					// from the arguments.
					String hfb = "[{\"zhutuo_id\":\""+id+"\",\"content\":\""+content+"\",\"files\":\"fdf\"" +"}]";
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ Base_Parse2+
									"&hfb="+ hfb);
					String url =BASE_URL+"addReZhuTuo&format=json&"+my_param;
					return url;
				}
				
				
				
				public static String addZhuTuo(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String title,String content,String files) {
					// title, content and files are each written as plain JSON string fields, in
					// that order.
					String hfb = "[{\"title\":\""+title+"\",\"content\":\""+content+"\",\"files\":\""+files+"\"" +"}]";
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ Base_Parse2+
									"&hfb="+ hfb);
					String url =BASE_URL+"addZhuTuo&format=json&"+my_param;
					return url;
				}
				/**
				 * tzi is written after po and before cup, so its value forms one complete
				 * key=value pair ahead of "&cup=".
				 */
				public static String getZuoYe(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String tzi,int cup,String lis) {
					// The extra fields end up as "&tzi=…&cup=…&lis=" just before Base_Parse2.
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id + "&po="+power+"&tzi="
											+tzi  +
									"&"+"cup="+cup+"&lis="+Base_Parse2);
					String url =BASE_URL+"getZuoYe&format=json&"+my_param;
					return url;
				}
				
				public static String deleteZuoYe(String user_id,String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String id) {
					// Bracketed id without quotes, sent under the key "zyi".
					String zyi = "["+id+"]";
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power+"&zyi="+zyi
									+ Base_Parse2);
					String url =BASE_URL+"deleteZuoYe&format=json&"+my_param;
					return url;
				}
				/**
				 * Same layout as getZuoYe: tzi, then cup, then the trailing "&lis=".
				 */
				public static String getTongZhi(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String tzi,int cup,String lis) {
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id + "&po="+power
									+"&tzi="+tzi+"&cup="+cup+"&lis=" +Base_Parse2);
					String url =BASE_URL+"getTongZhi&format=json&"+my_param;
					return url;
				}
				public static String deleteTongZhi(String user_id,String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String id) {
					// The key "tzi" carries a bracketed id list here, while getTongZhi uses the
					// same key for a single value.
					String tzi = "["+id+"]";
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power +"&"+
							"tzi="+tzi+Base_Parse2);
					String url =BASE_URL+"deleteTongZhi&format=json&"+my_param;
					return url;
				}
				
				/**
				 * Accepts up to three file URLs. Which of them are non-null decides the value of
				 * the files field.
				 */
				public static String addTongZhi(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String title,String content,String fileUrl1,String fileUrl2,String fileUrl3) {
					// The branches are tested in order: only the first URL, the first two, all
					// three, then no first URL. For fileUrl1 "a", fileUrl2 "b", fileUrl3 null, the
					// second branch gives "files":"a|b". URLs are joined with '|'.
					String hfb=null;
					if(fileUrl1!=null&&fileUrl2==null&&fileUrl3==null){
						// sendto is the same fixed single-entry array in every branch; only files
						// varies.
						hfb = "[{\"title\":\""+title+"\",\"content\":\""+content+"\",\"files\":\""+fileUrl1+"\",\"sendto\":[\"11111111111\"]"+"}]";	
						}
						else if(fileUrl1!=null&&fileUrl2!=null&&fileUrl3==null){
							hfb = "[{\"title\":\""+title+"\",\"content\":\""+content+"\",\"files\":\""+fileUrl1+"|"+fileUrl2+"\",\"sendto\":[\"11111111111\"]"+"}]";	
						}
						else if(fileUrl3!=null&&fileUrl2!=null&&fileUrl1!=null){
							hfb = "[{\"title\":\""+title+"\",\"content\":\""+content+"\",\"files\":\""+fileUrl1+"|"+fileUrl2+"|"+fileUrl3+"\",\"sendto\":[\"11111111111\"]"+"}]";	
						}
						else if(fileUrl1==null) {
							// Whenever fileUrl1 is null, files is an empty string, whatever
							// fileUrl2 and fileUrl3 hold.
							hfb = "[{\"title\":\""+title+"\",\"content\":\""+content+"\",\"files\":\"\",\"sendto\":[\"11111111111\"]"+"}]";
						}
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ Base_Parse2+
									"&hfb="+ hfb);
					String url =BASE_URL+"addTongZhi&format=json&"+my_param;
					return url;
				}
				
				/**
				 * Builds the same JSON shape as addTongZhi, with a fixed sendto and '|'-joined
				 * files, but posts to a different action.
				 */
				public static String addZuoYe(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String title,String content,String fileUrl1,String fileUrl2,String fileUrl3) {
					// hfb has no initializer. Java's definite-assignment rule accepts it only
					// because the final else covers every case left by the first three tests.
					String hfb;
					if(fileUrl1!=null&&fileUrl2==null&&fileUrl3==null){
					hfb = "[{\"title\":\""+title+"\",\"content\":\""+content+"\",\"files\":\""+fileUrl1+"\",\"sendto\":[\"11111111111\"]"+"}]";	
					}
					else if(fileUrl1!=null&&fileUrl2!=null&&fileUrl3==null){
						hfb = "[{\"title\":\""+title+"\",\"content\":\""+content+"\",\"files\":\""+fileUrl1+"|"+fileUrl2+"\",\"sendto\":[\"11111111111\"]"+"}]";	
					}
					else if(fileUrl3!=null&&fileUrl2!=null&&fileUrl1!=null){
						hfb = "[{\"title\":\""+title+"\",\"content\":\""+content+"\",\"files\":\""+fileUrl1+"|"+fileUrl2+"|"+fileUrl3+"\",\"sendto\":[\"11111111111\"]"+"}]";	
					}
					else   {
						// Reached when fileUrl1 is null or when the URLs fit none of the three
						// patterns above. In that case files is sent empty.
						hfb = "[{\"title\":\""+title+"\",\"content\":\""+content+"\",\"files\":\"\",\"sendto\":[\"11111111111\"]"+"}]";
					}
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ Base_Parse2+
									"&hfb="+ hfb);
					String url =BASE_URL+"addZuoYe&format=json&"+my_param;
					return url;
				}
				
				/**
				 * Uses the same file branching as addZuoYe, but the joined URLs go under "pic_url"
				 * and no sendto field is added.
				 */
				public static String addHuanHuanBa(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String title,String content,String fileUrl1,String fileUrl2,String fileUrl3) {
					String hfb;
					if(fileUrl1!=null&&fileUrl2==null&&fileUrl3==null){
					// One image: pic_url holds fileUrl1 alone, e.g. "pic_url":"a.jpg".
					hfb = "[{\"title\":\""+title+"\",\"content\":\""+content+"\",\"pic_url\":\""+fileUrl1+"\""+"}]";	
					}
					else if(fileUrl1!=null&&fileUrl2!=null&&fileUrl3==null){
						hfb = "[{\"title\":\""+title+"\",\"content\":\""+content+"\",\"pic_url\":\""+fileUrl1+"|"+fileUrl2+"\""+"}]";	
					}
					else if (fileUrl3!=null&&fileUrl2!=null&&fileUrl1!=null){  
						hfb = "[{\"title\":\""+title+"\",\"content\":\""+content+"\",\"pic_url\":\""+fileUrl1+"|"+fileUrl2+"|"+fileUrl3+"\""+"}]";	
					}
					else {
						// Every remaining case sends "pic_url":"" as an empty JSON string.
						hfb = "[{\"title\":\""+title+"\",\"content\":\""+content+"\",\"pic_url\":"+"\"\""+"}]";	
					}
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ Base_Parse2+
									"&hfb="+ hfb);
					String url =BASE_URL+"addHuanHuanBa&format=json&"+my_param;
					return url;
				}
				
				/**
				 * Sends one reply object as JSON appended after Base_Parse2.
				 */
				public static String addReHuanBa(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String id,String pic_url,String content) {
					// pic_url comes from the caller, and files is always the literal "fdf", as in
					// addReZhuTuo.
					String hfb = "[{\"id\":\""+id+"\",\"pic_url\":\""+pic_url+"\",\"content\":\""
									+content+"\",\"files\":"+"\"fdf\""+"}]";
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ Base_Parse2+
									"&hfb="+ hfb);
					String url =BASE_URL+"addReHuanBa&format=json&"+my_param;
					return url;
				}
				public static String getReHuanBa(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String aid,int cup,String lis) {
					// aid comes after po, followed by cup and the trailing "&lis=".
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+"&aid="+aid+"&cup="+cup+"&lis="+ Base_Parse2);
					String url =BASE_URL+"getReHuanBa&format=json&"+my_param;
					return url;
				}
				/**
				 * typ comes last in the signature, after cup and lis.
				 */
				public static String getHuanBa(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,int cup,String lis,String typ) {
					// typ is placed after the "&lis=" text and before Base_Parse2, so cup 1 and
					// typ 2 give "&cup=1&lis=&typ=2" ahead of Base_Parse2.
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ "&cup="+cup+"&lis="+"&typ="
									+typ+Base_Parse2);
					String url =BASE_URL+"getHuanBa&format=json&"+my_param;
					return url;
				}
				/**
				 * Unlike deleteQiuShi, this builder adds quotes around the single value inside the
				 * array.
				 */
				public static String delHuanBa(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String content) {
							// The value is quoted inside the array: content "12" gives ["12"],
							// whereas deleteQiuShi would give [12].
							String hfb = "[\""+content+"\""+"]";
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ "&hfb="+ hfb+
									Base_Parse2);
					String url =BASE_URL+"delHuanBa&format=json&"+my_param;
					return url;
				}
				public static String addHuanBaMu(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String id,String type) {
							// One object with id and type as string fields, e.g. id 5, type 1
							// gives [{"id":"5","type":"1"}].
							String hfb = "[{\"id\":\""+id +"\",\"type\":\""+type+"\"" +"}]";
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ "&hfb="+ hfb+
									Base_Parse2);
					String url =BASE_URL+"addHuanBaMu&format=json&"+my_param;
					return url;
				}
				/**
				 * 获得幼儿帮
				 * @param user_id
				 * @param user_name
				 * @param user_password
				 * @param uuid
				 * @param school_id
				 * @param class_id
				 * @param power
				 * @return
				 */
				public static String getYuErBa(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,int cup,String lis) {
					// Paging fields only: cup, then the trailing "&lis=".
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+"&cup="+cup+"&lis="+ Base_Parse2);
					String url =BASE_URL+"getYuErBa&format=json&"+my_param;
					return url;
				}
				/**
				 * 获得糗事
				 * @param user_id
				 * @param user_name
				 * @param user_password
				 * @param uuid
				 * @param school_id
				 * @param class_id
				 * @param power
				 * @param cup
				 * @param lis
				 * @param typ
				 * @return
				 */
				public static String getQiuShi(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,int cup,String lis,String typ) {
					// Same layout as getHuanBa: cup, the "&lis=" text, then typ before
					// Base_Parse2.
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power + "&cup="+cup+"&lis="+
									"&typ="
									+typ+Base_Parse2);
					String url =BASE_URL+"getQiuShi&format=json&"+my_param;
					return url;
				}
				/**
				 * 删除糗事
				 * @param user_id
				 * @param user_name
				 * @param user_password
				 * @param uuid
				 * @param school_id
				 * @param class_id
				 * @param power
				 * @param id
				 * @return
				 */
				public static String deleteQiuShi(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String id) {
							// No quotes around id, so id "12" gives "[12]" under the key hfb.
							String hfb = "["+id+"]";
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ "&hfb="+ hfb+
									Base_Parse2);
					String url =BASE_URL+"deleteQiuShi&format=json&"+my_param;
					return url;
				}
				/**
				 * 获得糗事回复
				 * @param user_id
				 * @param user_name
				 * @param user_password
				 * @param uuid
				 * @param school_id
				 * @param class_id
				 * @param power
				 * @param aid
				 * @param cup
				 * @param lis
				 * @return
				 */
				public static String getReQiuShi(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String aid,int cup,String lis) {
					// Same layout as getReHuanBa: aid, cup, then the trailing "&lis=".
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+"&aid="+aid+"&cup="+cup+"&lis="+ Base_Parse2);
					String url =BASE_URL+"getReQiuShi&format=json&"+my_param;
					return url;
				}
				/**
				 * 糗事点赞
				 * @param user_id
				 * @param user_name
				 * @param user_password
				 * @param uuid
				 * @param school_id
				 * @param class_id
				 * @param power
				 * @param id
				 * @return
				 */
				public static String updateQiuShiPraise(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String id) {
					// The item id is sent under the key "pid", the same key the video actions use.
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+"&pid="+id+ Base_Parse2);
					String url =BASE_URL+"updateQiuShiPraise&format=json&"+my_param;
					return url;
				}
				
				public static String addReQiuShi(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String id,String content) {
					// The parent id goes under "q_id", with content as a second string field.
					String hfb = "[{\"q_id\":\""+id+"\",\"content\":\""+content+"\""+"}]";
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ "&hfb="+ hfb+
									Base_Parse2);
					String url =BASE_URL+"addReQiuShi&format=json&"+my_param;
					return url;
				}
				public static String addQiuShi(String user_id, String user_name,
						String user_password,String uuid, String school_id, String class_id,
						String power,String id,String content,String file) {
							// id, content and file are written as three string fields of one
							// object, all inserted verbatim.
							String hfb = "[{\"id\":\""+id+"\",\"content\":\""+content+"\",\"file\":\""+file +"\""+"}]";
					String my_param = CommUtils.GetEncryptPara(
							Base_Parse1+"ui=" + user_id + "&up=" + user_password + "&un=" + user_name
									+ "&us=" +uuid +"&hi=" + school_id + "&li="+class_id+"&po="+power
									+ "&hfb="+ hfb+
									Base_Parse2);
					String url =BASE_URL+"addQiuShi&format=json&"+my_param;
					return url;
				}
	
	
	
	
	/**
	 * 公共参数生成
	 * 
	 * @param ui
	 * @param up
	 * @param un
	 * @param hi
	 * @param li
	 * @param po
	 * @param us
	 * @param other
	 * @return
	 */

	public static String getCommonParam(String ui, String up, String un,String hi,String li, String po,String us,String other) {
		// The other argument is inserted right after the po value with no separator, so it starts
		// with '&' when it carries extra fields. For example, other "&typ=1" gives
		// "...&po=2&typ=1" followed by Base_Parse2, while an empty other adds nothing. Only the
		// transformed string is returned, with no action or host.
		String my_param = CommUtils
				.GetEncryptPara(Base_Parse1+"ui=" + ui + "&up=" + up + "&un=" + un
				+ "&us=" +us +"&hi=" + hi + "&li="+li+"&po="+po+other
				+Base_Parse2);
		return my_param;


	}
	
	/**
	 * 获得通讯录
	 * @param my_param
	 * @return
	 */
	public static String getMailList(String my_param) {
		// my_param is appended as given, with no transformation. It is meant to be an already
		// transformed string such as getCommonParam returns.
		String url =BASE_URL+"getMailList&format=json&"+my_param;
		return url;
	}
	
	/**
	 * 获得用户相册
	 * @param my_param
	 * @return
	 */
	public static String getClassAlbum(String my_param) {
		// The singular action getClassAlbum is a different endpoint from getClassAlbums.
		String url =BASE_URL+"getClassAlbum&format=json&"+my_param;
		return url;
	}
	
	/********************************
	 * 删除图片
	 * @param my_param
	 * @return
	 */
	public static String deleteClassAlbum(String my_param) {
		// Builds the URL only; the items to delete are carried by the prepared my_param.
		String url =BASE_URL+"deleteClassAlbum&format=json&"+my_param;
		
		return url;
	}
	
	public static String deleteAlbum(String my_param) {
		// Same construction as deleteClassAlbum, with the action deleteAlbum.
		String url =BASE_URL+"deleteAlbum&format=json&"+my_param;
		
		return url;
	}
	
	public static String UploadClassAlbum() {
		String url =BASE_URL_UploadClassAlbum;
		// Writes the URL to standard output on every call before returning it.
		System.out.println(url);
		return url;
	}
	
	/**
	 * 获得班级列表
	 * @param my_param
	 * @return
	 */
	public static String getClasses(String my_param) {
		// Prepends the action to the caller's prepared parameter string.
		String url =BASE_URL+"getClasses&format=json&"+my_param;
		return url;
	
	}
	
	/**
	 * 
	 * 获取班级相册
	 * @param my_param
	 * @return
	 */
	public static String getClassAlbums(String my_param) {
		// Overload of the many-argument getClassAlbums with the same action, for callers that
		// already hold a parameter string.
		String url =BASE_URL+"getClassAlbums&format=json&"+my_param;
		return url;
	
	}
	
	/**
	 * 
	 * 发布班级相册
	 * @param my_param
	 * @return
	 */
	public static String addClassAlbum(String my_param) {
		// Posting album content depends entirely on what the caller placed in my_param.
		String url =BASE_URL+"addClassAlbum&format=json&"+my_param;
		return url;
	
	}
	
	/**
	 * 
	 * 获取当前日期考勤情况
	 * @param my_param
	 * @return
	 */
	public static String getAttendCount(String my_param) {
		// Any date for this action travels inside my_param; the builder adds none.
		String url =BASE_URL+"getAttendCount&format=json&"+my_param;
		return url;
	
	}
	
	/**
	 * 
	 * 按班级和月份获取考勤统计
	 * @param my_param
	 * @return
	 */
	public static String getAttendCountByClassMonth(String my_param) {
		// Class and month selection are expected inside my_param; this method only adds the
		// action.
		String url =BASE_URL+"getAttendCountByClassMonth&format=json&"+my_param;
		return url;
	
	}
	
	/**
	 * 
	 * 点名
	 * @param my_param
	 * @return
	 */
	public static String getAttendance(String my_param) {
		// Same one-argument pattern: BASE_URL, action, "format=json&", then the caller's string.
		String url =BASE_URL+"getAttendance&format=json&"+my_param;
		return url;
	}
	
	
	/**********************************************
	 * 获得全勤情况
	 * @param my_param
	 * @return
	 */
	public static String getQuanQin(String my_param) {
		// Prepends the getQuanQin action to the prepared string.
		String url =BASE_URL+"getQuanQin&format=json&"+my_param;
		return url;
	}
	
	
	/**
	 * Uses the stored-host BASE_URL, unlike getLoadConfig, which uses a fixed host.
	 */
	public static String getUpdateApp(String my_param) {
		String url =BASE_URL+"getUpdateApp&format=json&"+my_param;
		return url;
	}
	
	
	/**
	 * Prepends the getSchoolIds action to the prepared string.
	 */
	public static String getSchoolIds(String my_param) {
		String url =BASE_URL+"getSchoolIds&format=json&"+my_param;
		return url;
	}
	
		/**
		 
		 *  得到帮助与意见反馈
		 */
		public static String getHelpAndFeedback(String commonParam){
		
		// Read counterpart of upHelpAndFeedback. It takes a prepared commonParam instead of
		// building the string itself.
		String url = BASE_URL+"getHelpAndFeedback&format=json&"+commonParam;
		return url;
		}
		
		/**
		 
		 *  修改新密码
		 */
		public static String updatePassword(String commonParam){
		
		// The new password must already be inside commonParam, for example added through
		// getCommonParam's other argument.
		String url = BASE_URL+"updatePassword&format=json&"+commonParam;
		return url;
		}
}
