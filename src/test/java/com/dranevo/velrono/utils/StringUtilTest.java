/*
 * Checks how StringUtil.getUrlParam splits a query string into a map.
 */
package com.dranevo.velrono.utils;

import com.dranevo.velrono.AppTest;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class StringUtilTest extends AppTest {

    @Test
    public void urlParamsSkipEmptyPairsKeepTheFirstValuePartAndTheLastDuplicate() {
        Map<String, String> expected = new HashMap<>();
        expected.put("moduleCd", "OrderMngr");
        expected.put("refType", "List");
        expected.put("next", "a");
        // Traced through the query: refId= and flag have no value and are skipped, next=a=b keeps
        // only a, and the later refType=List replaces Detail.
        assertEquals(expected, StringUtil.getUrlParam("moduleCd=OrderMngr&refType=Detail&refId=&flag&next=a=b&refType=List"));
    }
}
