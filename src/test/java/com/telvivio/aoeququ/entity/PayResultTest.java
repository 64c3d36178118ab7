package com.telvivio.aoeququ.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The pay SDK's result string as PayHandler reads it: the status decides paid or not. */
public class PayResultTest {

    @Test
    public void readsStatusAndMemo() {
        // what the Alipay stand-in answers: the user cancelled
        PayResult cancelled = new PayResult("resultStatus={6001};memo={用户取消};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("用户取消", cancelled.getResultMessage());

        PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&out_trade_no=\"T1\"&success=\"true\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("", paid.getResultMessage());

        PayResult none = new PayResult("");
        assertNull(none.getResultStatus());
    }
}
