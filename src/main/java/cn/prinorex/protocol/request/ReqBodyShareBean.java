/*
 * Request body for posting to a microblog, holding the text, the target service type, a local
 * picture path and an int flag for attaching that picture. The accessors store and return values
 * unchanged, and nothing here checks the type string or the flag.
 */
package cn.prinorex.protocol.request;

import cn.prinorex.protocol.base.bean.ReqBodyBaseBean;

/**
 * 分享到微博的请求: 内容, 微博类型("sina" 或 "tencent"), 本地图片路径, 是否带图(1 带图)
 */
public class ReqBodyShareBean extends ReqBodyBaseBean {

    private String content;

    private String weiboType;

    private String picUrl;

    private int sharePic;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWeiboType() {
        return weiboType;
    }

    public void setWeiboType(String weiboType) {
        this.weiboType = weiboType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getSharePic() {
        return sharePic;
    }

    public void setSharePic(int sharePic) {
        this.sharePic = sharePic;
    }
}
