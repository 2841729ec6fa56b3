/*
 * Two ways to read one source: blocking with a returned DataResult, or through a DataCallback.
 */
package com.prinelia.data.repository.datasource;

import com.prinelia.data.callback.DataCallback;
import com.prinelia.library.data.model.DataResult;

/**
 * 表示数据源的访问
 */
public interface DataSource {

    DataResult execute();

    void execute(DataCallback callback);

}
