package VeldaTra;

import static VeldaTra.NormalizationType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class QueryNormalizerTest {
	private static final String SQL = "SELECT a FROM t, u ORDER BY a";

	private static String run(boolean trace, int runs) {
		NormalizationOptions options = new NormalizationOptions(ImplicitCrossJoin, ImplicitInnerJoin,
				ReplaceAliasInGroupBy, ReplaceAliasInOrderBy, ReplaceAliasInHaving, FunctionSubstitute,
				CoreFunctionSubstitute, RemoveDistinctIfColumnUnique, OffsetNormalizer);
		SqlStatement statement = new SqlStatement(SQL);
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		NormalizerTrace.enabled = trace;
		System.setOut(new PrintStream(buffer, true));
		try {
			QueryNormalizer normalizer = new QueryNormalizer(options, null, new NormalizationContext(), new ArrayList<Exception>());
			for (int i = 0; i < runs; i++) {
				normalizer.normalize(statement);
			}
		} finally {
			System.setOut(out);
			NormalizerTrace.enabled = false;
		}
		assertEquals(SQL, statement.toString());
		return buffer.toString();
	}

	@Test
	void tracesEachRegisteredRuleInOrder() {
		String out = run(true, 1).replace(System.lineSeparator(), "\n");
		String level = out.replaceFirst("(?s)^\\*{5} Entering normalization (\\d+) .*", "$1");
		String thread = String.valueOf(Thread.currentThread().getId());
		StringBuilder expected = new StringBuilder("***** Entering normalization " + level + " (Thread Id: " + thread + ") *****\n" + SQL + "\n");
		for (String name : List.of("ImplicitCrossJoin", "RemoveDistinctIfColumnUnique", "ReplaceAliasInGroupBy",
				"ReplaceAliasInOrderBy", "ReplaceAliasInHaving", "FunctionSubstitute",
				"CoreFunctionSubstitute", "OffsetClause")) {
			expected.append("***** After <" + name + ">  (Normalization: " + level + "; Thread Id: " + thread + ") *****\n" + SQL + "\n");
		}
		expected.append("***** Exiting normalization " + level + " (Thread Id: " + thread + ") *****\r\n\n");
		assertEquals(expected.toString(), out);
	}

	@Test
	void printsNothingWithTracingOff() {
		assertEquals("", run(false, 1));
	}

	@Test
	void aSecondRunOfOneNormalizerRunsEachRuleOnceMore() {
		assertEquals(2 * rulesRun(run(true, 1)), rulesRun(run(true, 2)));
	}

	private static int rulesRun(String trace) {
		return trace.split("After <", -1).length - 1;
	}
}
