/*
 * Collects a url and parameters through chained setters, then on build adds device and app
 * parameters and appends them to the url as a query string. When encryption is on, the non-common
 * keys are packed into one encrypted field. It then asks a DataSourceFactory for a source, giving
 * it a file-backed cache only in disk mode. build itself rewrites the builder's url and params
 * fields.
 */
package com.prinelia.data.builder;

import android.content.Context;

import com.prinelia.data.cache.DataCacheImp;
import com.prinelia.data.executor.CacheExecutor;
import com.prinelia.data.executor.ThreadExecutor;
import com.prinelia.data.repository.datasource.DataSource;
import com.prinelia.data.repository.datasource.DataSourceFactory;
import com.prinelia.library.data.encrypt.EncryptHandle;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.manager.FileManager;
import com.prinelia.library.util.DeviceUtil;

public class RepositoryBuilder extends DataBuilder {

    private final Context mContext;

    public RepositoryBuilder(Context context) {
        mContext = context;
    }

    @Override
    public RepositoryBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public RepositoryBuilder params(DataItem params) {
        this.params = params;
        return this;
    }

    @Override
    public RepositoryBuilder isDisk(boolean isDisk) {
        this.isDisk = isDisk;
        return this;
    }

    @Override
    public DataBuilder isEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
        return this;
    }

    @Override
    public DataSource build() {

        DataSourceFactory dataSourceFactory;
        DataSource dataSource;

        // Common parameters must be added first, because getEncryptParams sorts keys by these
        // names. url is reassigned here, so a second build on the same builder appends another
        // query string.
        addCommonParams();
        url = getEncryptParams(url, params, isEncrypt);

        // Disk mode wires FileManager and CacheExecutor into DataCacheImp and calls create. Cloud
        // mode calls createCloud on a factory built without a cache.
        if (isDisk) {
            FileManager fileManager = new FileManager();
            ThreadExecutor cacheExecutor = new CacheExecutor();
            DataCacheImp dataCache = new DataCacheImp(mContext, fileManager, cacheExecutor);
            dataSourceFactory = new DataSourceFactory(mContext, dataCache);
            dataSource = dataSourceFactory.create(url);
        } else {
            dataSourceFactory = new DataSourceFactory(mContext);
            dataSource = dataSourceFactory.createCloud(url);
        }

        return dataSource;
    }

    /**
     * Creates params when none were set and overwrites any caller values for the five common keys.
     * A missing partner asset or GUID becomes an empty string, while the UUID is stored as
     * returned.
     */
    private void addCommonParams() {
        String partner = DeviceUtil.getFromAssets("partner.dat");
        if (partner == null) partner = "";
        String guid = DeviceUtil.getGUID();
        if (guid == null) guid = "";
        if (params == null) {
            params = new DataItem();
        }
        params.setString("partner", partner);
        params.setString("uuid", DeviceUtil.getUUID());
        params.setString("guid", guid);
        params.setString("ver", "100");
        params.setString("productname", "示例应用");
    }

    /**
     * Keys partner, uuid, guid, ver and productname stay readable in the query. Every other key is
     * joined as key=value pairs in key-set order, so page=1 and size=10 give page=1&size=10. That
     * text is encrypted with the device UUID in both key arguments and sent as eyBody. If only
     * common keys are present, no eyBody is added.
     */
    private String getEncryptParams(String url, DataItem params, boolean isEncrypt) {
        if (!isEncrypt) {
            if (params != null) {
                url += "?" + params.toUriString();
            }
        } else {
            DataItem mEncryptParams = new DataItem();
            StringBuilder body = new StringBuilder();
            for (String entry : params.keySet()) {
                if (entry.equals("partner") || entry.equals("uuid") || entry.equals("guid") || entry.equals("ver") || entry
                        .equals("productname")) {
                    mEncryptParams.setString(entry, params.getString(entry));
                } else {
                    if (body.length() > 1) {
                        body.append("&");
                    }
                    body.append(entry);
                    body.append("=");
                    body.append(params.getString(entry));
                }
            }
            if (body.length() > 1) {
                mEncryptParams.setString("eyBody", EncryptHandle.encrypt(body.toString(), DeviceUtil.getUUID(), DeviceUtil.getUUID()));
            }
            url += "?" + mEncryptParams.toUriString();
        }
        return url;
    }
}
