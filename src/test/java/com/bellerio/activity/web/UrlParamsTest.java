/*
 * Checks that UrlParams.parseParmas reads only the query after the question mark, splitting on '&'
 * and '=' first and decoding each value afterwards. An empty value, a value holding a raw '=', a
 * path without a query and a null URL all leave the field null.
 */
package com.bellerio.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlParamsTest {

    @Test
    public void readsEachKnownPairAfterTheQuestionMark() {
        UrlParams p = UrlParams.parseParmas("http://h5.app.example/html/pay.html?appFlag=go_pay&order_id=7&pay_id=p%3D1&title=a=b&amount=");
        assertEquals("go_pay", p.getAppFlag());
        assertEquals("7", p.getOrder_id());
        // each value is decoded after splitting, so an encoded '=' or '&' stays in its value
        assertEquals("p=1", p.getPay_id());
        assertNull(p.getTitle());
        assertNull(p.getAmount());
        // The percent-encoded UTF-8 decodes to Chinese text, and %26 stays inside the description
        // as '&' instead of ending the pair.
        assertEquals("母婴&护理", UrlParams.parseParmas("p.html?description=%E6%AF%8D%E5%A9%B4%26%E6%8A%A4%E7%90%86&mobile=1").getDescription());
    }

    @Test
    public void withoutQueryNothingIsSet() {
        // appFlag=share sits in the path with no '?' before it, so it is not read.
        assertNull(UrlParams.parseParmas("http://h5.app.example/html/appFlag=share").getAppFlag());
        assertNull(UrlParams.parseParmas(null).getAppFlag());
    }
}
