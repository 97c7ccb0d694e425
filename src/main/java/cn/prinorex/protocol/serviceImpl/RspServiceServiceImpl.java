/*
 * Parses a JSON object text into a RspBodyServiceBean with three sections: a business phone from
 * "business-phone", a hotline from "hotline" and branches from "branchs". Each section is read
 * from its own nested object, filled into its bean and attached through a setter. The branch part
 * reads the same keys as RspMoreServiceImpl. Missing scalar fields fall back to 0, empty string or
 * false.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.dataaccess.bean.Branch;
import cn.prinorex.dataaccess.bean.BranchBean;
import cn.prinorex.dataaccess.bean.BusinessTalkBean;
import cn.prinorex.dataaccess.bean.HotlineBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyServiceBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;
import cn.prinorex.protocol.base.service.RspBodyProcessService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RspServiceServiceImpl extends RspBodyProcessService{

    @Override
    public RspBodyBaseBean handler(String rspData) throws JSONException {
        RspBodyServiceBean rspBodyServiceBean = new RspBodyServiceBean();
        JSONObject rspJsonObject = new JSONObject(rspData);
        
        JSONObject businessTalkJsonObject = rspJsonObject.optJSONObject("business-phone");
        JSONObject customerServiceJsonObject = rspJsonObject.optJSONObject("hotline");
        JSONObject branchJsonObject = rspJsonObject.optJSONObject("branchs");
        
        BusinessTalkBean businessTalkBean = new BusinessTalkBean();
        businessTalkBean.setVer(businessTalkJsonObject.optInt("ver"));
        businessTalkBean.setTel(businessTalkJsonObject.optString("tel"));
        businessTalkBean.setStatus(businessTalkJsonObject.optBoolean("status"));
        rspBodyServiceBean.setBusinessTalk(businessTalkBean);
        
        // The hotline object is attached to the response through setCustomerService.
        HotlineBean customerServiceBean = new HotlineBean();
        customerServiceBean.setVer(customerServiceJsonObject.optInt("ver"));
        customerServiceBean.setTel(customerServiceJsonObject.optString("tel"));
        customerServiceBean.setMail(customerServiceJsonObject.optString("mail"));
        customerServiceBean.setDesc(customerServiceJsonObject.optString("desc"));
        customerServiceBean.setTitle(customerServiceJsonObject.optString("title"));
        customerServiceBean.setStatus(customerServiceJsonObject.optBoolean("status"));
        rspBodyServiceBean.setCustomerService(customerServiceBean);
        
        BranchBean branchBean = new BranchBean();
        branchBean.setVer(branchJsonObject.optInt("ver"));
        
        // The array sits under a second "branchs" key inside the outer "branchs" object.
        JSONArray branchArray = branchJsonObject.optJSONArray("branchs");
        // A missing or empty array adds nothing to the branch list.
        if(branchArray != null && branchArray.length() > 0){
            for(int i=0; i<branchArray.length(); i++){
                Branch branch = new Branch();
                
                // getJSONObject throws JSONException when an element is not an object, which
                // aborts the whole parse.
                branch.setId(branchArray.getJSONObject(i).optInt("id"));
                branch.setName(branchArray.getJSONObject(i).optString("name"));
                branch.setTel(branchArray.getJSONObject(i).optString("tel"));
                branch.setMobile(branchArray.getJSONObject(i).optString("mobile"));
                branch.setFax(branchArray.getJSONObject(i).optString("fax"));
                branch.setMail(branchArray.getJSONObject(i).optString("mail"));
                branch.setAddress(branchArray.getJSONObject(i).optString("addr"));
                branch.setLocation(branchArray.getJSONObject(i).optString("location"));
                branch.setCompanyName(branchArray.getJSONObject(i).optString("companyname"));
                // Each show flag is false when its key is absent.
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
        
        rspBodyServiceBean.setBranch(branchBean);
        
        return rspBodyServiceBean;
    }

}
