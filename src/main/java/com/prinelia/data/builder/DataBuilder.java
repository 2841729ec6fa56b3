/*
 * Declares the chained configuration for building a DataSource: a url, parameters, disk caching
 * (off by default) and encryption (on by default). Each setter returns the builder, and build
 * produces the source.
 */
package com.prinelia.data.builder;

import com.prinelia.data.repository.datasource.DataSource;
import com.prinelia.library.data.model.DataItem;

public abstract class DataBuilder {

    /**
     * url
     */

    protected String url;
    /**
     * params
     */

    protected DataItem params;
    /**
     * disk cache
     */
    protected boolean isDisk = false;
    /**
     * Encrypt or not
     */
    protected boolean isEncrypt = true;

    public abstract DataBuilder url(String url);

    public abstract DataBuilder params(DataItem params);

    public abstract DataBuilder isDisk(boolean isDisk);

    public abstract DataBuilder isEncrypt(boolean isEncrypt);

    public abstract DataSource build();

}
