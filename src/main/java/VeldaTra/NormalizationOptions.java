/*
 * Holds the set of normalization rule types that are switched on and answers, one query method per
 * type, whether a given rule applies. The constructor fixes the set once. Each use...() method
 * only tests membership of its own NormalizationType constant, so a rule's behavior lives in the
 * code that calls these queries, not here.
 */
package VeldaTra;

import static VeldaTra.NormalizationType.*;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * The rules a normalization applies: built from the rule types it enables, and each use...()
 * answers whether its type is one of them.
 */
final class NormalizationOptions {
	/**
	 * An EnumSet keeps the types in declaration order and cannot hold null.
	 */
	private final Set<NormalizationType> enabled = EnumSet.noneOf(NormalizationType.class);

	/**
	 * Duplicate types collapse into one entry, and an empty argument list leaves every rule off. A
	 * null array, or a null element, throws NullPointerException.
	 */
	NormalizationOptions(NormalizationType... types) {
		enabled.addAll(Arrays.asList(types));
	}

	/**
	 * The one test that every query below goes through.
	 */
	private boolean has(NormalizationType type) {
		return enabled.contains(type);
	}

	/**
	 * Each query names its constant unqualified through the static import of NormalizationType.
	 */
	boolean useImplicitCommaJoin() { return has(ImplicitCommaJoin); }
	boolean useImplicitNaturalJoin() { return has(ImplicitNaturalJoin); }
	boolean useImplicitCrossJoin() { return has(ImplicitCrossJoin); }
	boolean useImplicitInnerJoin() { return has(ImplicitInnerJoin); }
	boolean useConcatFlatten() { return has(ConcatFlatten); }
	boolean useOperationExpression() { return has(OperationExpression); }
	boolean useAnonymousAlias() { return has(AnonymousAlias); }
	boolean useExpandAsterisk() { return has(ExpandAsterisk); }
	boolean useAppendNestedQueryTableName() { return has(AppendNestedQueryTableName); }
	boolean useRightJoin() { return has(RightJoin); }
	boolean useNestedJoin() { return has(NestedJoin); }
	boolean useEquiInnerJoin() { return has(EquiInnerJoin); }
	boolean useRemoveDistinctIfColumnUnique() { return has(RemoveDistinctIfColumnUnique); }
	boolean useStrExprOrderBy() { return has(StrExprOrderBy); }
	boolean useCriteriaWithSubQuery() { return has(CriteriaWithSubQuery); }
	/**
	 * The constant here is spelled SemiAntiJoinEXISTS; the method name uses different
	 * capitalization.
	 */
	boolean useSemiAntiJoinExists() { return has(SemiAntiJoinEXISTS); }
	boolean useSemiAntiJoinIn() { return has(SemiAntiJoinIN); }
	boolean useFormulaAlias() { return has(FormulaAlias); }
	boolean useTableExprWithQuery() { return has(TableExprWithQuery); }
	boolean useConstantColumn() { return has(ConstantColumn); }
	boolean useDistinct() { return has(Distinct); }
	boolean useReplaceAliasInGroupBy() { return has(ReplaceAliasInGroupBy); }
	boolean useReplaceAliasInOrderBy() { return has(ReplaceAliasInOrderBy); }
	boolean useReplaceAliasInHaving() { return has(ReplaceAliasInHaving); }
	boolean useReplaceByAliasInGroupBy() { return has(ReplaceByAliasInGroupBy); }
	boolean useReplaceByAliasInOrderBy() { return has(ReplaceByAliasInOrderBy); }
	boolean useReplaceByAliasInHaving() { return has(ReplaceByAliasInHaving); }
	boolean useConstantInGroupBy() { return has(ConstantInGroupBy); }
	/**
	 * The constant here is Count_Distinct, with an underscore the method name lacks.
	 */
	boolean useCountDistinct() { return has(Count_Distinct); }
	boolean useCriteriaInJoin() { return has(CriteriaInJoin); }
	boolean usePredictTrue() { return has(PredictTrue); }
	boolean useDistinctFrom() { return has(DistinctFrom); }
	boolean useCriteriaWithNot() { return has(CriteriaWithNot); }
	boolean useReplaceCaseWithNotIn() { return has(ReplaceCaseWithNotIn); }
	boolean useCriteria() { return has(Criteria); }
	boolean useCombineCriteria() { return has(CombineCriteria); }
	boolean useContradictoryCriteria() { return has(ContradictoryCriteria); }
	boolean useMinimizeCriteria() { return has(MinimizeCriteria); }
	boolean useWrapSubExpr() { return has(WrapSubExpr); }
	boolean useFixUniqueAlias() { return has(FixUniqueAlias); }
	boolean useFunctionSubstitute() { return has(FunctionSubstitute); }
	boolean useCoreFunctionSubstitute() { return has(CoreFunctionSubstitute); }
	boolean useDummyTable() { return has(DummyTable); }
	boolean useResolveObjectNames() { return has(ResolveObjectNames); }
	boolean useAnnotateTableName() { return has(AnnotateTableName); }
	boolean useEmptyGroupBy() { return has(EmptyGroupBy); }
	boolean useFullOuterJoin() { return has(FullOuterJoin); }
	boolean useResolveTableAlias() { return has(ResolveTableAlias); }
	boolean useRemoveCatalogColumnQualifier() { return has(RemoveCatalogColumnQualifier); }
	boolean useReplaceAliasInProjection() { return has(ReplaceAliasInProjection); }
	boolean useReplaceOrLogicalOperatorWithInClause() { return has(ReplaceOrLogicalOperatorWithInClause); }
	boolean useTransformMaxFunction() { return has(TransformMaxFunction); }
	boolean useTransformMinFunction() { return has(TransformMinFunction); }
	boolean useComparisonQuantifier() { return has(ComparisonQuantifier); }
	boolean useMinimizeIsnullKeyColumn() { return has(MinimizeIsnullKeyColumn); }
	boolean useTransformLikeToEquals() { return has(TransformLikeToEquals); }
	boolean useTableauOperator() { return has(TableauOperator); }
	/**
	 * Adding a rule type needs its constant in NormalizationType and a query here; enabling it
	 * only needs it passed to the constructor.
	 */
	boolean useOffsetNormalizer() { return has(OffsetNormalizer); }
}
