/*
 * Connects the generated internal ANTLR parser to Xtext's parser framework. Each parse builds a
 * new internal parser over the token stream and hands it the injected grammar access.
 */
package org.eclipse.osbp.xtext.datainterchange.parser.antlr;

import com.google.inject.Inject;

import org.eclipse.osbp.xtext.datainterchange.parser.antlr.internal.InternalDataDSLParser;
import org.eclipse.osbp.xtext.datainterchange.services.DataDSLGrammarAccess;
import org.eclipse.xtext.parser.antlr.AbstractAntlrParser;
import org.eclipse.xtext.parser.antlr.XtextTokenStream;

public class DataDSLParser extends AbstractAntlrParser {

	/**
	 * Guice injects this field. createParser reads it, so it must be set before any parse.
	 */
	@Inject
	private DataDSLGrammarAccess grammarAccess;

	@Override
	protected void setInitialHiddenTokens(XtextTokenStream tokenStream) {
		// Whitespace and both comment kinds are hidden from the start, so grammar rules never have
		// to match them.
		tokenStream.setInitialHiddenTokens("RULE_WS", "RULE_ML_COMMENT", "RULE_SL_COMMENT");
	}
	

	@Override
	protected InternalDataDSLParser createParser(XtextTokenStream stream) {
		return new InternalDataDSLParser(stream, getGrammarAccess());
	}

	@Override 
	protected String getDefaultRuleName() {
		return "DataInterchangeModel";
	}

	public DataDSLGrammarAccess getGrammarAccess() {
		return this.grammarAccess;
	}

	public void setGrammarAccess(DataDSLGrammarAccess grammarAccess) {
		this.grammarAccess = grammarAccess;
	}
}
