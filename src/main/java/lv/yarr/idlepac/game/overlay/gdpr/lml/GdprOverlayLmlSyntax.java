package lv.yarr.idlepac.game.overlay.gdpr.lml;

import com.github.czyzby.lml.parser.impl.DefaultLmlSyntax;

/**
 * The syntax of the overlay's templates: the default tags and attributes are all they use.
 */
public class GdprOverlayLmlSyntax extends DefaultLmlSyntax {
}
