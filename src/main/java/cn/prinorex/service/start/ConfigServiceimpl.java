/*
 * Reads an XML configuration stream with SAX and writes everything it finds into static fields and
 * lists of Constants; nothing is returned. The handler keeps one piece of state, the "name"
 * attribute of the latest element. startElement uses element tags to build beans for lists such as
 * tabs, modules, videos and more-items. characters appends text to the Constants string whose key
 * matches the current name. Values are appended rather than replaced, so parsing a second time
 * into the same Constants doubles the strings and list entries.
 */
package cn.prinorex.service.start;

import cn.prinorex.common.util.FileLog;
import cn.prinorex.common.util.StringUtils;
import cn.prinorex.dataaccess.bean.FullViewBean;
import cn.prinorex.dataaccess.bean.MoreItemBean;
import cn.prinorex.dataaccess.bean.PartInfoBean;
import cn.prinorex.dataaccess.bean.VideoInfoBean;
import cn.prinorex.util.Constants;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 配置文件
 * */
public class ConfigServiceimpl {
	/**
	 * head, title, desc and url are the attribute names read from moreItem elements; desc and url
	 * are also read from video elements.
	 */
	public static final String ATT_NAME_HEAD = "head";
	public static final String ATT_NAME_TITLE = "title";
	public static final String ATT_NAME_DESC = "desc";
	public static final String ATT_NAME_URL = "url";

	public static final String ATT_NAME_RECOMMEND = "recommend";
	public static final String ATT_NAME_HOTSPOT = "hotspot";
	public static final String ATT_NAME_TRENDS = "trends";
	public static final String ATT_NAME_BEAUTY = "beauty";
	public static final String ATT_NAME_SERVICE = "service";
	public static final String ATT_NAME_COMMUNITY = "community";
	public static final String ATT_NAME_DISCOUNT = "discount";
	public static final String ATT_NAME_PRODUCT = "product";
	public static final String ATT_NAME_VIDEO = "video";
	public static final String ATT_NAME_SOLID = "solid";
	public static final String ATT_NAME_MORE = "more";
	public static final String ATT_NAME_WALLPAPER = "wallpaper";
	
	/**
	 * Attribute names read from item elements; a status of 0 drops a tabItem, module or hotItem.
	 */
	private static final String ATT_STATUS = "status";
	private static final String ATT_LABLE = "lable";
	private static final String ATT_COVER = "cover";
	private static final String ATT_VALUE = "value";
	private static final String ATT_IMG_COUNT = "imgCount";
	private static final String ATT_EXT_NAME = "extName";
	private static final String ATT_IMG_NAME = "imgName";
	private static final String ATT_IS_LOCAL = "isLocal";
	
	/**
	 * Element names compared with the tag name in startElement; each match adds one bean to a
	 * Constants list or sets a Constants field.
	 */
	private static final String TAG_TABITEM = "tabItem";//各个模块
	private static final String TAG_MODULE = "module";//新品发售各个版块信息
	private static final String TAG_HOTITEM = "hotItem";//推荐各个版块信息
	private static final String TAG_VIDEO_LIST = "videoList";//视频列表参数
	private static final String TAG_VIDEO = "video";//视频频道
	private static final String TAG_MORE_ITEM = "moreItem";//更多频道
	private static final String TAG_FULL_VIEW = "fullView";//全景频道

	/**
	 * Values of an element's name attribute; text inside an element with one of these names goes
	 * to the matching Constants field in characters.
	 */
	private static final String ATT_NAME_YY_SEARCH = "yySearch";
	private static final String ATT_NAME_DOWLOAD_LINK = "appDownloadLink";
	private static final String ATT_NAME_SHOP_LINK = "shopLink";
	private static final String ATT_NAME_REG_LINK = "regLink";
	private static final String ATT_NAME_ACCESS_LINK = "accessLink";
	private static final String ATT_NAME_FEEDBACK = "feedback";
	private static final String ATT_NAME_SITE_ID = "siteId";
	private static final String ATT_NAME_SHOP_ID = "shopId";
	private static final String ATT_NAME_SHOW_SHOP = "showShop";
	private static final String ATT_NAME_APP_NAME = "appName";
	private static final String ATT_NAME_CITY = "city";
	private static final String ATT_NAME_PROVINCE = "province";
	private static final String ATT_NAME_LOCATION = "location";
	private static final String ATT_NAME_EMAIL_CONTENT = "emailContent";
	private static final String ATT_NAME_EMAIL_SUBJECT = "emailSubject";
	private static final String ATT_NAME_INVITE = "invite";
	private static final String ATT_NAME_SHARE = "share";
	private static final String ATT_NAME_SINA_LINK = "sinaUrl";
	private static final String ATT_NAME_TENCENT_LINK = "tencentUrl";
	private static final String ATT_NAME_SINA_WEIBO_APP_KEY = "sinaWeiboAppKey";
	private static final String ATT_NAME_SINA_WEIBO_APP_SECKET = "sinaWeiboAppSecket";
	private static final String ATT_NAME_SINA_WEIBO_REDIRECT_URI = "sinaWeiboRedirectUri";
	private static final String ATT_NAME_TENCENT_WEIBO_APP_KEY = "tencentWeiboAppKey";
	private static final String ATT_NAME_TENCENT_WEIBO_APP_SECKET = "tencentWeiboAppSecket";

	/**
	 * Throws on malformed XML and on runtime errors from startElement, such as a missing status
	 * attribute. Beans added before the failure stay in Constants.
	 */
	public void tryParseResponse(InputStream stream)
			throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// Turns off external general and parameter entities, so the parser does not resolve
			// them from the document.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// not every parser supports these features
		}
		SAXParser parser = factory.newSAXParser();

		SaxParser saxParser = new SaxParser();
		// The stream is closed whether the parse succeeds or throws.
		try {
			parser.parse(stream, saxParser);
		} finally {
			stream.close();
		}
	}

	/**
	 * Receives SAX callbacks; startElement sets the name field and characters reads it, so text is
	 * routed by the latest opening tag.
	 */
	private final class SaxParser extends DefaultHandler {

		/**
		 * Name attribute of the latest element that reached the end of startElement. It is not
		 * cleared in endElement, so text after a child's closing tag still goes to that child's
		 * key.
		 */
		private String name;

		@Override
		public void startDocument() throws SAXException {
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// localName is only filled when the parser is namespace-aware; otherwise the tag name
			// comes in qName.
			localName = (localName == null || localName.length() == 0) ? qName : localName;
			System.out.println(localName);

			// Null for elements without a name attribute.
			String name = attributes.getValue("name");
			if (TAG_TABITEM.equals(localName)) {
				// Returning here also skips the name assignment at the end of the method, so the
				// previous element's name stays current; the same holds for the status 0 returns
				// below.
				if (name == null || name.equals("")) {
					return;
				}
				
				// Integer.valueOf(null) throws NumberFormatException when status is missing;
				// nothing here catches it, so the whole parse stops.
				int status = Integer.valueOf(attributes.getValue(ATT_STATUS));
				String lable = attributes.getValue(ATT_LABLE);
				
				if (status == 0) {
					return;
				}

				PartInfoBean partInfoBean = new PartInfoBean();
				partInfoBean.setName(name);
				partInfoBean.setLable(lable);
				
				Constants.TAB_PART_LIST.add(partInfoBean);
			}else if(TAG_MODULE.equals(localName)){
				if(name == null || name.equals("")){
					return;
				}
				
				int status = Integer.valueOf(attributes.getValue(ATT_STATUS));
				if(status == 0){
					return;
				}
				
				PartInfoBean partInfoBean = new PartInfoBean();
				partInfoBean.setName(name);
				
				Constants.PRODUCT_PART_LIST.add(partInfoBean);
			}else if(TAG_HOTITEM.equals(localName)){
				if(name == null || name.equals("")){
					return;
				}
				
				String lable = attributes.getValue(ATT_LABLE);
				int status = Integer.valueOf(attributes.getValue(ATT_STATUS));
				if(status == 0){
					return;
				}
				
				PartInfoBean partInfoBean = new PartInfoBean();
				partInfoBean.setName(name);
				partInfoBean.setLable(lable);
				
				Constants.HOT_PART_LIST.add(partInfoBean);
			}else if(TAG_VIDEO_LIST.equals(localName)){
				// isLocal must be present and numeric, or the parse stops as with status.
				Constants.VIDEO_LIST.setIsLocal(Integer.valueOf(attributes.getValue(ATT_IS_LOCAL)));
			}else if(TAG_VIDEO.equals(localName)){
				VideoInfoBean videoInfoBean = new VideoInfoBean();
				videoInfoBean.setCover(attributes.getValue(ATT_COVER));
				videoInfoBean.setDesc(attributes.getValue(ATT_NAME_DESC));
				videoInfoBean.setValue(attributes.getValue(ATT_VALUE));
				videoInfoBean.setUrl(attributes.getValue(ATT_NAME_URL));
				
				// Appends to the shared VIDEO_LIST regardless of where the video element sits in
				// the document.
				Constants.VIDEO_LIST.getVideoInfoBeans().add(videoInfoBean);
			}else if(TAG_MORE_ITEM.equals(localName)){
				MoreItemBean moreItemBean = new MoreItemBean();
				moreItemBean.setHead(attributes.getValue(ATT_NAME_HEAD));
				moreItemBean.setTitle(attributes.getValue(ATT_NAME_TITLE));
				moreItemBean.setDesc(attributes.getValue(ATT_NAME_DESC));
				moreItemBean.setUrl(attributes.getValue(ATT_NAME_URL));
				
				Constants.MORE_ITEM_LIST.add(moreItemBean);
			}else if(TAG_FULL_VIEW.equals(localName)){
				FullViewBean fullViewBean = new FullViewBean();
				fullViewBean.setImgName(attributes.getValue(ATT_IMG_NAME));
				// imgCount must be present and numeric.
				fullViewBean.setImgCount(Integer.valueOf(attributes.getValue(ATT_IMG_COUNT)));
				fullViewBean.setExtName(attributes.getValue(ATT_EXT_NAME));
				
				Constants.FULL_VIEW_LIST.add(fullViewBean);
			}
			
			// For elements without a name attribute this stores null, which makes characters
			// ignore their text; after an element named "share", an inner element with no name
			// stops further text from reaching SHARE_CONTENT.
			this.name = name;
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// SAX may split one text node into several calls, and each cleaned chunk is handled on
			// its own.
			String data = new String(ch, start, length).replace("//s+/g", "");
			data = StringUtils.replaceBlank(data);
			
			try {
				// Chunks that are empty after cleaning, and text under an element with no name,
				// are dropped.
				if (name != null && !name.equals("") && data != null
						&& !data.equals("")) {
					if (name.equals(ATT_NAME_SHARE)) {
						// Chunks concatenate, so "ab" followed by "cd" gives "abcd" appended to
						// whatever SHARE_CONTENT already held.
						Constants.SHARE_CONTENT += data;
					} else if (name.equals(ATT_NAME_INVITE)) {
						Constants.INVITE_FRIEND_SMS_CONTENT += data;
					} else if (name.equals(ATT_NAME_EMAIL_SUBJECT)) {
						Constants.EMAIL_SUBJECT += data;
					} else if (name.equals(ATT_NAME_EMAIL_CONTENT)) {
						Constants.EMAIL_CONTENT += data;
					} else if (name.equals(ATT_NAME_LOCATION)) {
						// LOCATION is later split on a comma by the weibo share service into
						// longitude and latitude, so the value should be "lng,lat".
						Constants.DEFAULT_LOCATION += data;
						Constants.LOCATION += data;
					} else if (name.equals(ATT_NAME_PROVINCE)) {
						Constants.PROVINCE_NOW += data;
					} else if (name.equals(ATT_NAME_CITY)) {
						Constants.CITY_NOW += data;
					} else if (name.equals(ATT_NAME_APP_NAME)) {
						Constants.APP_NAME += data;
					} else if (name.equals(ATT_NAME_SHOW_SHOP)) {
						// These three numeric keys are assigned, not appended, so the last chunk
						// wins. Non-numeric text throws and is caught and logged below, leaving
						// the old value.
						Constants.SHOW_SHOP = Integer.valueOf(data);
					} else if (name.equals(ATT_NAME_SHOP_ID)) {
						Constants.SHOP_ID = Integer.valueOf(data);
					} else if (name.equals(ATT_NAME_SITE_ID)) {
						Constants.SITE_ID = Integer.valueOf(data);
					} else if (name.equals(ATT_NAME_ACCESS_LINK)) {
						Constants.ACCESS_SERVICE_LINK += data;
					} else if (name.equals(ATT_NAME_YY_SEARCH)) {
						Constants.YY_SEARCH += data;
					} else if (name.equals(ATT_NAME_REG_LINK)) {
						Constants.REG_LINK += data;
					} else if (name.equals(ATT_NAME_FEEDBACK)) {
						Constants.FEEDBACK += data;
					} else if (name.equals(ATT_NAME_SHOP_LINK)) {
						Constants.SHOP_LINK += data;
					} else if (name.equals(ATT_NAME_DOWLOAD_LINK)) {
						Constants.APP_DOWLOAD_LINK += data;
					} else if (name.equals(ATT_NAME_SINA_LINK)) {
						Constants.SINA_WEIBO_URL += data;
					} else if (name.equals(ATT_NAME_TENCENT_LINK)) {
						Constants.TENCENT_WEIBO_URL += data;
					} else if (name.equals(ATT_NAME_SINA_WEIBO_APP_KEY)) {
						Constants.SINA_WEIBO_APP_KEY += data;
					} else if (name.equals(ATT_NAME_SINA_WEIBO_APP_SECKET)) {
						Constants.SINA_WEIBO_APP_SECKET += data;
					} else if (name.equals(ATT_NAME_SINA_WEIBO_REDIRECT_URI)) {
						Constants.SINA_WEIBO_REDIRECT_URI += data;
					} else if (name.equals(ATT_NAME_TENCENT_WEIBO_APP_KEY)) {
						Constants.TENCENT_WEIBO_APP_KEY += data;
					} else if (name.equals(ATT_NAME_TENCENT_WEIBO_APP_SECKET)) {
						Constants.TENCENT_WEIBO_APP_SECKET += data;
					}
				}

			} catch (Exception e) {
				// Only exceptions from this method are logged and parsing continues; errors from
				// startElement are not caught here.
				FileLog.log("ConfigServiceimpl.characters"+e.getMessage()); 
			}

		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
		}

		@Override
		public void endDocument() throws SAXException {
			// Nothing is cleaned up or reset at the end, so all results are already in Constants.
			super.endDocument();
		}
	}
}
