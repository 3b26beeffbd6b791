/*
 * Holds a request header and a terminal id set by the caller, and turns them into a Request node
 * whose children are RequestHeader followed by TerminalId, with no null checks.
 */
package app.payment;

import xml.Node;
import xml.NodeObjectAdapter;

public class TerminalRequest extends NodeObjectAdapter{

    private RequestHeader requestHeader = null;
    private Long terminalId = null;

    @Override
    public Node toNode() {
        Node n = new Node("Request");

        addObject(n, "RequestHeader", requestHeader);
        addValue(n, "TerminalId", terminalId);

        return n;
    }

    public RequestHeader getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(RequestHeader requestHeader) {
        this.requestHeader = requestHeader;
    }

    public void setTerminalId(Long terminalId) {
        this.terminalId = terminalId;
    }
}
