package com.prinelia.data.executor;

import java.util.concurrent.Executor;

/**
 * Executor interface for thread pool.
 */
public interface ThreadExecutor extends Executor {}
