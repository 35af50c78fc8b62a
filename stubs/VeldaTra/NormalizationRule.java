// Stand-in for the query engine's rewrite rules that QueryNormalizer creates (see below).
package VeldaTra;

import java.util.List;

/**
 * Stand-in for the query engine's rewrite rules that QueryNormalizer creates: each takes the
 * arguments it is given, leaves the statement as it is and answers its rule's name (the rule type
 * where it is given one, else the class name without "Normalizer").
 */
abstract class NormalizationRule implements Normalizer {
	private final NormalizationType type;

	NormalizationRule() {
		this(null);
	}

	NormalizationRule(NormalizationType type) {
		this.type = type;
	}

	@Override
	public void normalize(SqlStatement statement) {
	}

	@Override
	public String getName() {
		return type != null ? type.name() : getClass().getSimpleName().replace("Normalizer", "");
	}
}

class AnnotateTableNameNormalizer extends NormalizationRule { AnnotateTableNameNormalizer(NormalizationContext c, List<Exception> e) {} }
class AnonymousAliasNormalizer extends NormalizationRule { AnonymousAliasNormalizer(NormalizationContext c, List<Exception> e) {} }
class AppendNestedQueryTableNameNormalizer extends NormalizationRule { AppendNestedQueryTableNameNormalizer(NormalizationContext c, List<Exception> e) {} }
class CombineCriteriaNormalizer extends NormalizationRule { CombineCriteriaNormalizer(NormalizationContext c, List<Exception> e) {} }
class ComparisonQuantifierNormalizer extends NormalizationRule { ComparisonQuantifierNormalizer(NormalizationContext c, List<Exception> e) {} }
class ConcatFlattenNormalizer extends NormalizationRule { ConcatFlattenNormalizer(NormalizationContext c, List<Exception> e) {} }
class ConstantColumnNormalizer extends NormalizationRule { ConstantColumnNormalizer(NormalizationContext c, List<Exception> e) {} }
class ConstantInGroupByNormalizer extends NormalizationRule { ConstantInGroupByNormalizer(NormalizationContext c, List<Exception> e, NormalizationType t) { super(t); } }
class ContradictoryCriteriaNormalizer extends NormalizationRule { ContradictoryCriteriaNormalizer(NormalizationContext c, List<Exception> e) {} }
class CountDistinctNormalizer extends NormalizationRule { CountDistinctNormalizer(NormalizationContext c, List<Exception> e) {} }
class CriteriaInJoinNormalizer extends NormalizationRule { CriteriaInJoinNormalizer(NormalizationContext c, List<Exception> e) {} }
class CriteriaNormalizer extends NormalizationRule { CriteriaNormalizer(NormalizationContext c, List<Exception> e) {} }
class CriteriaWithNotNormalizer extends NormalizationRule { CriteriaWithNotNormalizer(NormalizationContext c, List<Exception> e) {} }
class CriteriaWithSubQueryNormalizer extends NormalizationRule { CriteriaWithSubQueryNormalizer(NormalizationContext c, List<Exception> e) {} }
class DistinctFromNormalizer extends NormalizationRule { DistinctFromNormalizer(NormalizationContext c, List<Exception> e) {} }
class DistinctNormalizer extends NormalizationRule { DistinctNormalizer(NormalizationContext c, List<Exception> e) {} }
class DummyTableNormalizer extends NormalizationRule { DummyTableNormalizer(List<Exception> e) {} }
class EmptyGroupByNormalizer extends NormalizationRule { EmptyGroupByNormalizer(NormalizationContext c, List<Exception> e) {} }
class EquiInnerJoinNormalizer extends NormalizationRule { EquiInnerJoinNormalizer(NormalizationContext c, List<Exception> e) {} }
class ExpandAsteriskNormalizer extends NormalizationRule { ExpandAsteriskNormalizer(NormalizationContext c, List<Exception> e) {} }
class FixUniqueAliasNormalizer extends NormalizationRule { FixUniqueAliasNormalizer(NormalizationContext c, List<Exception> e) {} }
class FormulaAliasNormalizer extends NormalizationRule { FormulaAliasNormalizer(NormalizationContext c, List<Exception> e) {} }
class FullOuterJoinNormalizer extends NormalizationRule { FullOuterJoinNormalizer(NormalizationContext c, List<Exception> e) {} }
class FunctionSubstituteNormalizer extends NormalizationRule { FunctionSubstituteNormalizer(NormalizationType t, SchemaProvider s, NormalizationContext c, List<Exception> e, FunctionCatalog f) { super(t); } }
class ImplicitJoinNormalizer extends NormalizationRule { ImplicitJoinNormalizer(NormalizationType t, NormalizationContext c, List<Exception> e) { super(t); } }
class LikeToEqualsNormalizer extends NormalizationRule { LikeToEqualsNormalizer(NormalizationContext c, List<Exception> e) {} }
class MinMaxFunctionNormalizer extends NormalizationRule { MinMaxFunctionNormalizer(NormalizationType t, SchemaProvider s, NormalizationContext c, List<Exception> e) { super(t); } }
class MinimizeCriteriaNormalizer extends NormalizationRule { MinimizeCriteriaNormalizer(NormalizationContext c, SchemaProvider s, List<Exception> e) {} }
class MinimizeIsnullKeyColumnNormalizer extends NormalizationRule { MinimizeIsnullKeyColumnNormalizer(NormalizationContext c, List<Exception> e) {} }
class NestedJoinNormalizer extends NormalizationRule { NestedJoinNormalizer(NormalizationContext c, List<Exception> e) {} }
class OffsetClauseNormalizer extends NormalizationRule { OffsetClauseNormalizer(NormalizationContext c, SchemaProvider s, List<Exception> e) {} }
class OperationExpressionNormalizer extends NormalizationRule { OperationExpressionNormalizer(NormalizationContext c, List<Exception> e) {} }
class PredictTrueNormalizer extends NormalizationRule { PredictTrueNormalizer(NormalizationContext c, List<Exception> e) {} }
class RemoveCatalogColumnQualifierNormalizer extends NormalizationRule { RemoveCatalogColumnQualifierNormalizer(NormalizationContext c, List<Exception> e) {} }
class RemoveDistinctIfColumnUniqueNormalizer extends NormalizationRule { RemoveDistinctIfColumnUniqueNormalizer(NormalizationContext c, List<Exception> e) {} }
class ReplaceAliasInProjectionNormalizer extends NormalizationRule { ReplaceAliasInProjectionNormalizer(NormalizationContext c, List<Exception> e) {} }
class ReplaceAliasNormalizer extends NormalizationRule { ReplaceAliasNormalizer(NormalizationContext c, List<Exception> e, NormalizationType t) { super(t); } }
class ReplaceByAliasNormalizer extends NormalizationRule { ReplaceByAliasNormalizer(NormalizationContext c, List<Exception> e, NormalizationType t) { super(t); } }
class ReplaceCaseWithNotInNormalizer extends NormalizationRule { ReplaceCaseWithNotInNormalizer(NormalizationContext c, List<Exception> e) {} }
class ReplaceOrWithInClauseNormalizer extends NormalizationRule { ReplaceOrWithInClauseNormalizer(NormalizationContext c, List<Exception> e) {} }
class ResolveObjectNamesNormalizer extends NormalizationRule { ResolveObjectNamesNormalizer(NormalizationContext c, List<Exception> e) {} }
class ResolveTableAliasNormalizer extends NormalizationRule { ResolveTableAliasNormalizer(NormalizationContext c, List<Exception> e) {} }
class RightJoinNormalizer extends NormalizationRule { RightJoinNormalizer(NormalizationContext c, List<Exception> e) {} }
class SemiAntiJoinExistsNormalizer extends NormalizationRule { SemiAntiJoinExistsNormalizer(NormalizationContext c, List<Exception> e) {} }
class SemiAntiJoinInNormalizer extends NormalizationRule { SemiAntiJoinInNormalizer(NormalizationContext c, List<Exception> e) {} }
class StrExprOrderByNormalizer extends NormalizationRule { StrExprOrderByNormalizer(NormalizationContext c, List<Exception> e) {} }
class TableExprWithQueryNormalizer extends NormalizationRule { TableExprWithQueryNormalizer(NormalizationType t, NormalizationContext c, List<Exception> e) { super(t); } }
class TableauOperatorNormalizer extends NormalizationRule { TableauOperatorNormalizer(NormalizationContext c, List<Exception> e) {} }
class WrapSubExprNormalizer extends NormalizationRule { WrapSubExprNormalizer(NormalizationContext c, List<Exception> e) {} }
