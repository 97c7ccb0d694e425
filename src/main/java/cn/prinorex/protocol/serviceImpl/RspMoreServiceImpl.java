/*
 * Parses a JSON object text into a RspBodyMoreBean with two parts: an about section read from
 * "body" and a branch list read from "branchs". When a logo URL is present, it assigns the logo a
 * local file name and a path under SDCARD_PATH + PATH_MORE. Missing scalar fields fall back to
 * org.json's opt defaults of 0, empty string or false. Text that is not a JSON object makes the
 * JSONObject constructor throw JSONException.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.dataaccess.bean.AboutBodyBean;
import cn.prinorex.dataaccess.bean.Branch;
import cn.prinorex.dataaccess.bean.BranchBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyMoreBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;
import cn.prinorex.protocol.base.service.RspBodyProcessService;
import cn.prinorex.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RspMoreServiceImpl extends RspBodyProcessService{

    @Override
    public RspBodyBaseBean handler(String rspData) throws JSONException {
        RspBodyMoreBean rspBodyMoreBean = new RspBodyMoreBean();
        JSONObject rspJsonObject = new JSONObject(rspData);
        
        // The timestamp is taken once per call, so every name built in one response shares it.
        String currentTimeStr = String.valueOf(System.currentTimeMillis());
        String pathStr = Constants.SDCARD_PATH + Constants.PATH_MORE;
        
        JSONObject aboutBodyJsonObject = rspJsonObject.optJSONObject("body");
        JSONObject branchJsonObject = rspJsonObject.optJSONObject("branchs");
        
        AboutBodyBean aboutBodyBean = new AboutBodyBean();
        aboutBodyBean.setVer(aboutBodyJsonObject.optInt("ver"));
        aboutBodyBean.setId(aboutBodyJsonObject.optInt("id"));
        aboutBodyBean.setContent(aboutBodyJsonObject.optString("content"));
        aboutBodyBean.setLogoUrl(aboutBodyJsonObject.optString("logo"));
        aboutBodyBean.setPic1(aboutBodyJsonObject.optString("pic1"));
        aboutBodyBean.setPic2(aboutBodyJsonObject.optString("pic2"));
        aboutBodyBean.setPic3(aboutBodyJsonObject.optString("pic3"));
        aboutBodyBean.setPic4(aboutBodyJsonObject.optString("pic4"));
        aboutBodyBean.setPic5(aboutBodyJsonObject.optString("pic5"));
        
        // The name joins the about id and the timestamp. A missing "id" makes optInt return 0,
        // which becomes the name's prefix.
        String picName = aboutBodyBean.getId() + "_" + currentTimeStr + ".png";// 1_1354434605947.png
        
        // The logo path and name are set only when "logo" has a non-empty value. Otherwise both
        // stay unset on the bean.
        if(aboutBodyBean.getLogoUrl() != null && !aboutBodyBean.getLogoUrl().equals("")){
            aboutBodyBean.setLogoPath(pathStr + picName);
            aboutBodyBean.setLogoName(picName);
        }
        aboutBodyBean.setStatus(aboutBodyJsonObject.optBoolean("status"));
        rspBodyMoreBean.setAboutBodyBean(aboutBodyBean);
        
        BranchBean branchBean = new BranchBean();
        branchBean.setVer(branchJsonObject.optInt("ver"));
        
        // The array sits under a second "branchs" key inside the outer "branchs" object.
        JSONArray branchArray = branchJsonObject.optJSONArray("branchs");
        // A missing or empty array adds nothing, so the branch list stays as BranchBean built it.
        // getBranchList must return a list that accepts add.
        if(branchArray != null && branchArray.length() > 0){
            for(int i=0; i<branchArray.length(); i++){
                Branch branch = new Branch();
                
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // the whole parse. Each field read after it falls back to its default instead of
                // throwing.
                branch.setId(branchArray.getJSONObject(i).optInt("id"));
                branch.setName(branchArray.getJSONObject(i).optString("name"));
                branch.setTel(branchArray.getJSONObject(i).optString("tel"));
                branch.setMobile(branchArray.getJSONObject(i).optString("mobile"));
                branch.setFax(branchArray.getJSONObject(i).optString("fax"));
                branch.setMail(branchArray.getJSONObject(i).optString("mail"));
                branch.setAddress(branchArray.getJSONObject(i).optString("addr"));
                branch.setLocation(branchArray.getJSONObject(i).optString("location"));
                branch.setCompanyName(branchArray.getJSONObject(i).optString("companyname"));
                // Each show flag is false when its key is absent or not a boolean.
                branch.setShowLocation(branchArray.getJSONObject(i).optBoolean("showlocation"));
                branch.setShowMail(branchArray.getJSONObject(i).optBoolean("showmail"));
                branch.setShowFax(branchArray.getJSONObject(i).optBoolean("showfax"));
                branch.setShowTel(branchArray.getJSONObject(i).optBoolean("showtel"));
                branch.setShowMobile(branchArray.getJSONObject(i).optBoolean("showmobile"));
                branch.setShowAddress(branchArray.getJSONObject(i).optBoolean("showaddr"));
                branch.setShowName(branchArray.getJSONObject(i).optBoolean("showname"));
                branch.setShowCompanyName(branchArray.getJSONObject(i).optBoolean("showcompanyname"));
                branch.setStatus(branchArray.getJSONObject(i).optBoolean("status"));
                
                branchBean.getBranchList().add(branch);
            }
        }
        
        rspBodyMoreBean.setBranchBean(branchBean);
        
        return rspBodyMoreBean;
    }

}
