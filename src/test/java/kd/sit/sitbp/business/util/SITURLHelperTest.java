/*
 * Tests SITURLHelper's download links. getSafeUrl saves a bos_exportlog record and encodes
 * permission params naming it, convertUrl encodes the path params directly, and getRelativePath
 * decodes a link back to its path. The context URL is a system property, and all properties are
 * restored after each test.
 */
package kd.sit.sitbp.business.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.*;

import kd.bos.coderule.api.ICodeRuleService;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.service.ServiceFactory;
import kd.bos.svc.util.PermissionParam;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class SITURLHelperTest {

    /**
     * Every generated link must begin with this prefix, built from domain.contextUrl.
     */
    static final String CTX = "http://h16/ierp/attachment/download.do?";

    /**
     * The copy is taken when each test instance is created and is put back in tearDown.
     */
    final Properties saved = (Properties) System.getProperties().clone();

    @BeforeEach
    void setUp() {
        HRBaseServiceHelper.clear();
        System.setProperty("domain.contextUrl", "http://h16/ierp");
    }

    @AfterEach
    void tearDown() {
        System.setProperties(saved);
    }

    /**
     * A link must be CTX, then name, "=", the token and "&a=t". The substring cuts "name=" from
     * the front and the four characters of "&a=t" from the end, and the token must decode to one
     * param map.
     */
    static Map<String, Object> params(String url, String name) {
        assertTrue(url.startsWith(CTX + name + "=") && url.endsWith("&a=t"), url);
        List<Map<String, Object>> list = PermissionParam.getPermissionParamList(
                url.substring(CTX.length() + name.length() + 1, url.length() - 4));
        assertEquals(1, list.size());
        return list.get(0);
    }

    /**
     * This draws a bos_exportlog number from the code rule service, and the text must be all
     * digits to parse.
     */
    static long nextNo() {
        ICodeRuleService rule = (ICodeRuleService) ServiceFactory.getService(ICodeRuleService.class);
        return Long.parseLong(rule.getNumber("bos_exportlog", null, null));
    }

    @Test
    void safeUrlLeadsToSavedExportLog() {
        RequestContext.get().setCurrUserId(16L);
        // Both settings of checkFilePermission must give the same params.
        for (String check : new String[]{"false", "true"}) {
            System.setProperty("attachment.checkFilePermission", check);
            long no = nextNo();
            String url = SITURLHelper.getSafeUrl("app16", "ent16", "/d/" + check);
            DynamicObject log = new HRBaseServiceHelper("bos_exportlog").loadDynamicObjectArray(
                    new QFilter("downloadurl", "=", "/d/" + check).toArray())[0];
            // The log's number is the one drawn after nextNo, zero-padded to eight digits, so 5
            // gives "00000006".
            assertEquals(String.format("%08d", no + 1), log.getString("billno"));
            assertEquals(16L, log.getLong("creator"));
            assertEquals("ent16", log.getString("bizobject"));
            Map<String, Object> p = new HashMap<>();
            p.put("appId", "app16");
            p.put("entityNum", "ent16");
            p.put("formId", "bos_exportlog");
            p.put("pkId", log.getLong("id"));
            p.put("permItem", "");
            assertEquals(p, params(url, "attachId"));
        }
    }

    @Test
    void convertUrlCachesPermission() {
        Map<String, Object> p = new HashMap<>();
        p.put("path", "/a/b.xlsx");
        p.put("count", 1);
        p.put("entityNum", "ent17");
        p.put("permItem", "perm17");
        assertEquals(p, params(SITURLHelper.convertUrl("ent17", "/a/b.xlsx", "perm17"), "customAttachId"));
    }

    @Test
    void relativePathFromEncodedLink() {
        // The path param is decoded and its doubled leading slash becomes one. Without a path
        // param the whole link is decoded, with + turning into a space. Null gives null, and empty
        // gives empty.
        assertEquals("/a/b.xlsx", SITURLHelper.getRelativePath("x?path=%2F%2Fa%2Fb.xlsx"));
        assertEquals("x?f=/a b", SITURLHelper.getRelativePath("x?f=%2Fa+b"));
        assertNull(SITURLHelper.getRelativePath(null));
        assertEquals("", SITURLHelper.getRelativePath(""));
    }
}
