package com.prinelia.data.process;

import com.prinelia.library.data.model.DataResult;

/**
 * Processor interface for turning cloud and disk responses into results.
 */
public interface IProcess<T> {


    DataResult processCloudResponse(T response);

    DataResult processDiskResponse(String response);
}
