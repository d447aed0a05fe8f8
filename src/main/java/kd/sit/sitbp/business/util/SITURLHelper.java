/*
 * Builds links to the attachment download endpoint. getSafeUrl first saves a new bos_exportlog
 * record through buildExportLogObj. It then uses that record's id to generate an attachment id
 * and, when file permission checking is on, replaces it with an id re-cached from its permission
 * parameters. The three-argument convertUrl instead caches a permission map directly and returns a
 * customAttachId link. getRelativePath extracts the path value from a possibly URL-encoded string.
 */
package kd.sit.sitbp.business.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.coderule.api.ICodeRuleService;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.form.control.UrlUtil;
import kd.bos.mservice.attachment.IAttachmentService;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.DBServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.svc.util.PermissionParam;
import kd.bos.url.UrlService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;

public class SITURLHelper {
    /**
     * 登记导出日志并获取带权限参数的下载路径
     */
    public static String getSafeUrl(String appNumber, String entityNumber, String downloadUrl) {
        DynamicObject dynamicObject = buildExportLogObj(entityNumber, downloadUrl);
        // The id is read from the same object the builder filled in before saving, so this method
        // does not depend on what the save returns.
        return convertUrl(appNumber, entityNumber, dynamicObject.getLong("id"));
    }


    private static String convertUrl(String appId, String entityNum, long id) {
        String attachId = PermissionParam.genAttacId(appId, entityNum, "bos_exportlog", id, "");
        String url = UrlService.getDomainContextUrl() + "/attachment/download.do?attachId=" + attachId;
        boolean checkFilePermission = ((IAttachmentService) ServiceFactory.getService(IAttachmentService.class))
                .checkFilePermission();
        String downloadUrl = url + "&a=t";
        // When checking is enabled, the permission parameters behind the generated id are looked
        // up and cached again under a new id. If the lookup finds none, the original id is kept.
        if (checkFilePermission) {
            String attachIdOld = UrlUtil.getParam(url, "attachId");
            List<Map<String, Object>> permissionParamList = PermissionParam.getPermissionParamList(attachIdOld);
            if (!CollectionUtils.isEmpty(permissionParamList)) {

                // 重新缓存perms
                String attachIdNew = PermissionParam.cachePermissionParam(permissionParamList.get(0));
                // The "&a=t" flag is appended again because url itself never carried it. replace
                // swaps every occurrence of the old id in the URL.
                downloadUrl = url.replace(attachIdOld, attachIdNew) + "&a=t";
            }
        }
        return downloadUrl;
    }

    public static DynamicObject buildExportLogObj(String entityNum, String downloadUrl) {
        DynamicObjectType objType = EntityMetadataCache.getDataEntityType("bos_exportlog");
        DynamicObject obj = (DynamicObject) objType.createInstance();
        ICodeRuleService codeRule = (ICodeRuleService) ServiceFactory.getService(ICodeRuleService.class);
        // The code rule is asked for the bill number before any field is set, so it receives the
        // freshly created, still empty instance.
        String billNo = codeRule.getNumber("bos_exportlog", obj, null);
        obj.set("bizobject", entityNum);
        obj.set("billstatus", "C");
        obj.set("exportstatus", "0");
        obj.set("createtime", TimeServiceHelper.now());
        obj.set("creator", RequestContext.get().getCurrUserId());
        obj.set("expttype", "");
        obj.set("billno", billNo);
        obj.set("id", DBServiceHelper.genGlobalLongId());
        obj.set("downloadurl", downloadUrl);
        HRBaseServiceHelper logHelper = new HRBaseServiceHelper("bos_exportlog");
        logHelper.saveOne(obj);
        return obj;
    }

    /**
     * 生成带权限参数的下载地址
     *
     * @param entityNum  实体编码
     * @param path       文件路径
     * @param permItemId 权限项ID
     * @return 下载地址
     */
    public static String convertUrl(String entityNum, String path, String permItemId) {
        Map<String, Object> permissionParam = new HashMap<>(16);
        permissionParam.put("path", path);
        permissionParam.put("count", 1);
        permissionParam.put("entityNum", entityNum);
        permissionParam.put("permItem", permItemId);
        // The key returned by the cache is what the link carries, under customAttachId rather than
        // the attachId used by the other convertUrl.
        String attachId = PermissionParam.cachePermissionParam(permissionParam);

        String url = UrlService.getDomainContextUrl() + "/attachment/download.do?customAttachId=" + attachId;
        String downloadUrl = url + "&a=t";
        return downloadUrl;
    }

    /**
     * 提取path路径
     *
     * @param url URL字符串
     * @return 若不存在path路径则返回解码后的url字符串
     */
    public static String getRelativePath(String url) {
        // Null or empty input is returned as is, without decoding.
        if (HRStringUtils.isEmpty(url)) {
            return url;
        }
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new KDBizException(e.getMessage());
        }
        // Input without "path=" comes back decoded but otherwise unchanged. Anything after the
        // path value, such as further query parameters, is kept.
        if (url.contains("path=")) {
            // Everything before the first "path=" is dropped. For example, "x?path=//a/b.xlsx"
            // becomes "path=//a/b.xlsx", then "//a/b.xlsx", and the loop below reduces it to
            // "/a/b.xlsx".
            url = url.substring(url.indexOf("path="));
            if (url.startsWith("path=")) {
                url = url.replaceFirst("path=", "");
            }
            // Leading slashes are removed one at a time until only one remains, so "///a" becomes
            // "/a".
            while (url.startsWith("//")) {
                url = url.substring(1);
            }
        }
        return url;
    }
}
