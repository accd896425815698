package com.belrebex.minisinglesdk.api.model;

import java.io.Serializable;

/**
 * Answer to the evaluation request; data is null while the app has no evaluation.
 */
public class ResponseEvaluationBean extends ResponseSimpleBean {
    public EvaluationBean data;

    /**
     * level is one of "1", "3", "5", "7", "9" (one to five stars).
     */
    public static class EvaluationBean implements Serializable {
        public String level;
        public String content;
    }
}
