/*
 * An empty OSGi bundle activator: start and stop do nothing, so starting or stopping the bundle
 * registers and releases nothing.
 */
package com.huawei.businessview;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class BusinessViewBundleActivator implements BundleActivator
{

    @Override
    public void start(BundleContext context) throws Exception
    {

    }

    @Override
    public void stop(BundleContext context) throws Exception
    {

    }
}
