// Stand-in for the Crosswalk web runtime's UI client, which the app sets with its defaults.
package org.xwalk.core;

public class XWalkUIClient {

    public XWalkUIClient(XWalkView view) {
    }
}
