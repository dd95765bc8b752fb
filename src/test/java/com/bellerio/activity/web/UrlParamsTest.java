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
        // the whole URL is decoded first, so an encoded '=' splits the pair into three parts and drops it
        assertNull(p.getPay_id());
        assertNull(p.getTitle());
        assertNull(p.getAmount());
    }

    @Test
    public void withoutQueryNothingIsSet() {
        assertNull(UrlParams.parseParmas("http://h5.app.example/html/appFlag=share").getAppFlag());
        assertNull(UrlParams.parseParmas(null).getAppFlag());
    }
}
