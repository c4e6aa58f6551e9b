package com.zendalia.data.content.raw;

import com.zendalia.data.monitor.BaseTask;

/**
 * A content task: a BaseTask that also owns the parser for its response.
 */
public abstract class BaseDataTask<T> extends BaseTask {
    protected BaseParser<T> parser;

    protected abstract BaseParser<T> createParser();

    /** The parser is made here, after the subclass constructor has set its fields. */
    @Override
    public void execute() {
        parser = createParser();
        super.execute();
    }
}
