/*
 * Checks the service and XML helpers against bad input. A call to a closed port must throw, and
 * Xmlparser must cope with empty, non-XML and padded replies.
 */
package com.Utils;

import com.dbschenker.StandInTestBase;

import org.junit.Test;
import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ServiceTest extends StandInTestBase {

    @Test
    public void anUnreachableServerThrowsSoTheCallerKeepsItsEmptyReply() {
        // Port 1 has no listener; the base class's @Before sets const_Url again before every test,
        // so this change does not leak.
        DxConstants.const_Url = "http://localhost:1/";
        try {
            new DbSchenkerService().callDBSChenker("<x/>", "loadBranches");
            fail("no exception");
        } catch (Exception expected) {
        }
    }

    @Test
    public void parserBranches() {
        Xmlparser parser = new Xmlparser();
        Element root = parser.getDomElement("<SXPRes><Res>true</Res></SXPRes>").getDocumentElement();
        assertEquals("", parser.getValue(root, "EI"));
        assertNull(parser.getDomElement(""));
        assertNull(parser.getDomElement("Error occurred"));
        assertFalse(parser.tokenParser("", null));
        assertTrue(parser.tokenParser("JVBERi0x", null));
        // Surrounding spaces are trimmed, with or without the SXPRes wrapper.
        assertEquals("False", parser.getValue("<SXPRes><Res> False </Res></SXPRes>", null));
        assertEquals("True", parser.getValue(" True ", null));
    }
}
