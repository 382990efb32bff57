package com.soldatix.common.lml;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class LmlUtils {

    /**
     * Parses the template and injects the view's annotated fields. Unlike LmlParser.createView,
     * this leaves the parser's action containers as they are, so the view's actions stay
     * available to later templates.
     *
     * @return the template's single root actor
     */
    public static Actor parseLmlTemplate(CommonLmlParser parser, Object view, FileHandle template) {
        Array<Actor> actors = parser.parseTemplate(template);
        if (actors.size != 1) {
            throw new GdxRuntimeException("Template " + template.path() + " must have a single root actor, found: " + actors.size);
        }
        parser.processLmlFieldAnnotations(view);
        return actors.first();
    }
}
