/*
 * Reads the spec version and request id from a response header Node, both required, and writes
 * them back in that order under a ResponseHeader node.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class ResponseHeader extends NodeValueAdapter{

    private String specVersion = null;

    private String requestId = null;

    public ResponseHeader(Node node){
        specVersion = (String) getChild(node,"SpecVersion").getValue();
        requestId = (String) getChild(node,"RequestId").getValue();
    }

    @Override
    public Node toNode() {
        Node n = new Node("ResponseHeader");

        addValue(n,"SpecVersion", specVersion);
        addValue(n,"RequestId",requestId);

        return n;
    }

}
