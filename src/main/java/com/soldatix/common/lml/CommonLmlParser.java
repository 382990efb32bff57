package com.soldatix.common.lml;

import com.github.czyzby.lml.parser.LmlData;
import com.github.czyzby.lml.parser.impl.DefaultLmlParser;

/**
 * The default parser that also lets a view's annotated fields be injected on their own, after its
 * templates were parsed.
 */
public class CommonLmlParser extends DefaultLmlParser {

    public CommonLmlParser(LmlData data) {
        super(data);
    }

    /**
     * Fills the view's @LmlActor, @OnChange and @LmlInject fields from the actors parsed so far.
     */
    public <View> void processLmlFieldAnnotations(View view) {
        processViewFieldAnnotations(view);
    }
}
