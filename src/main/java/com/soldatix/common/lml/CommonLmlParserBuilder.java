package com.soldatix.common.lml;

import com.github.czyzby.lml.parser.LmlData;
import com.github.czyzby.lml.parser.impl.AbstractLmlParser;
import com.github.czyzby.lml.util.LmlParserBuilder;

/**
 * A parser builder whose build() returns a CommonLmlParser.
 */
public class CommonLmlParserBuilder extends LmlParserBuilder {

    @Override
    protected AbstractLmlParser getInstanceOfParser(LmlData lmlData) {
        // Called from the super constructor, so no field of this class may be used here.
        return new CommonLmlParser(lmlData);
    }
}
