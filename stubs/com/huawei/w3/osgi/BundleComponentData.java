// Stand-in for the host app's class of this name: the host app loads this bundle and is not ours.
package com.huawei.w3.osgi;

import java.util.HashMap;

/**
 * What the host calls on a bundle's view to hand it the message's parameters.
 */
public interface BundleComponentData
{
    void setBundleParams(HashMap<String, String> params);
}
