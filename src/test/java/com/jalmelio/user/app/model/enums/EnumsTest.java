/*
 * Checks that the enums' code lookups map known codes to their constants and return null for empty
 * or unknown codes. It also checks that payable() includes PAYING and that short-code lookup
 * works.
 */
package com.jalmelio.user.app.model.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnumsTest {

    @Test
    public void lookUpsByCode() {
        assertEquals(OrderState.LOCKED, OrderState.getByCode("LOCKED"));
        assertNull(OrderState.getByCode(""));
        assertNull(OrderState.getByCode("NOPE"));
        // Codes can be numeric strings; they are still matched as text.
        assertEquals(OrderQueryState.WAIT_RECEIVE, OrderQueryState.getByCode("5"));
        assertEquals(OrderQueryType.SEND, OrderQueryType.getByCode("SEND"));
        assertEquals(BoxState.BROKEN, BoxState.getByCode("BROKEN"));
        assertTrue(OrderState.payable().contains("PAYING"));
        // Round trip: a constant's own short code must lead back to that same constant.
        assertEquals(OrderState.REFUNDING, OrderState.getByShortCode(OrderState.REFUNDING.getShortCode()));
        assertEquals(OrderState.FINISH, OrderState.getByShortCode("G"));
    }
}
