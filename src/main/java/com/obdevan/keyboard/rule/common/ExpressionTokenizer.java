/*
 * Splits an expression into an ordered list of literal text and "${...}" variable tokens. The
 * constructor asks findVariableRange for the next variable span, stores any text before it and the
 * span itself, then repeats on the rest of the string.
 */
package com.obdevan.keyboard.rule.common;

import java.util.ArrayList;

public class ExpressionTokenizer {

	public static class TokenRange {
		public final int start, length;


		public TokenRange(final int start, final int length) {
			this.start = start;
			this.length = length;
		}
	}

	public static final String TAG_VARIABLE = "${";
	public ArrayList tokens = new ArrayList();

	public ExpressionTokenizer(final String expression) throws InvalidRuleException {
		String remain = expression;
		while (true){
			// find expression range
			final TokenRange range = findVariableRange(remain);
			if ( range == null){
				// When no "${" is left, the rest becomes the last token, even if it is ""; for
				// example "a${x}b" yields "a", "${x}", "b".
				tokens.add(remain);
				break;
			}

			if ( range.start > 0){
				tokens.add(remain.substring(0, range.start));
			}
			tokens.add(remain.substring(range.start, range.start + range.length));
			remain = remain.substring(range.start + range.length);
		}
	}

	public static TokenRange findVariableRange(final String expression) {

		try {
			int start = expression.indexOf(TAG_VARIABLE);

			if ( start < 0){
				return null;
			}

			int end = -1;
			int depth = 1;
			// Depth starts at 1 for the brace of "${". Every '{' nests and every '}' closes, so
			// "${a${b}}" is taken whole as one token.
			for ( int i=start+TAG_VARIABLE.length(); i<expression.length(); i++){
				final char c = expression.charAt(i);
				if ( c == '{'){
					depth++;
				}else if ( c == '}'){
					depth--;
				}

				if ( depth == 0){
					end = i + 1;
					break;
				}
			}

			// Rejects a missing closing brace, where end stays -1, and an empty "${}", where end
			// equals start + 3.
			if ( end <= start + TAG_VARIABLE.length() + 1){
				throw new InvalidRuleException("Invalid expression :" + expression);
			}

			return new TokenRange(start, end - start);
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public ArrayList<String> getTokens(){
		return tokens;
	}

	// rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
