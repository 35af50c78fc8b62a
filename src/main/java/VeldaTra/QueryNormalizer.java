/*
 * Builds an ordered list of SQL rewrite rules from the enabled options and applies them one after
 * another to a statement, which each rule changes in place. Each normalize call clears and
 * rebuilds the list, so the options as they stand at that call decide which rules run. Every rule
 * receives the same context and error list, and a few also get the schema. When NormalizerTrace is
 * enabled, the statement is printed on entry, after each rule and on exit, tagged with a
 * per-thread run number and the thread id.
 */
package VeldaTra;

import java.util.ArrayList;
import java.util.List;

final class QueryNormalizer {
	/**
	 * Rebuilt on every normalize call; its order is the order in which rules run.
	 */
	private ArrayList<Normalizer> normalizers = new ArrayList<Normalizer>();
	private final NormalizationOptions options;
	private final SchemaProvider schema;
	/**
	 * The same list object is handed to every rule, so errors from all rules collect in the
	 * caller's list.
	 */
	private final List<Exception> errors;
	private final NormalizationContext context;
	//per-thread counter of normalization runs, shown in the debug output
	private static final ThreadLocal<Integer> depth = ThreadLocal.withInitial(() -> 0);

	public QueryNormalizer(NormalizationOptions options, SchemaProvider schema, NormalizationContext context,
			List<Exception> errors) {
		this.options = options;
		this.schema = schema;
		this.errors = errors;
		this.context = context;
	}

	public void normalize(SqlStatement sqlCommand) {
		// Without clearing, a second call on this instance would append another copy of each rule
		// and run every rule twice.
		normalizers.clear();
		addRulesFor(options);

		//this section is used to log data about normalization
		int level = 0;
		// Read even when tracing is off; it appears only in trace output.
		long threadId = CommonUtils.currentThreadId();
		if (NormalizerTrace.enabled) {
			// The level is 1 on a thread's first traced call and rises by one with each later
			// traced call on that thread; nothing here lowers it.
			level = depth.get();
			level++;
			depth.set(level);
			System.out.println("***** Entering normalization " + level + " (Thread Id: " + threadId + ") *****");
			System.out.println(sqlCommand.toString());
		}

		//normalize
		for (Normalizer rule : normalizers) {
			rule.normalize(sqlCommand);

			if (NormalizerTrace.enabled) {
				System.out.println("***** After <" + rule.getName() + ">  (Normalization: " + level + "; Thread Id: " + threadId + ") *****");
				System.out.println(sqlCommand.toString());
			}
		}

		if (NormalizerTrace.enabled) {
			System.out.println("***** Exiting normalization " + level + " (Thread Id: " + threadId + ") *****\r\n");
		}
	}

	/**
	 * The parameter shadows the field of the same name; normalize passes the field, so both are
	 * the same object.
	 */
	private void addRulesFor(NormalizationOptions options) {
		// Registers one normalizer per enabled option; they run in the order added here.

		//only one of the implicit join conversions is applied
		if (options.useImplicitCommaJoin()) {
			addNormalizer(NormalizationType.ImplicitCommaJoin);
		} else if (options.useImplicitNaturalJoin()) {
			addNormalizer(NormalizationType.ImplicitNaturalJoin);
		} else if (options.useImplicitCrossJoin()) {
			addNormalizer(NormalizationType.ImplicitCrossJoin);
		} else if (options.useImplicitInnerJoin()) {
			addNormalizer(NormalizationType.ImplicitInnerJoin);
		}

		// The implicit join conversion, when present, is added before every other rule, so each
		// later rule sees the joins already converted.
		if (options.useConcatFlatten()) {
			addNormalizer(NormalizationType.ConcatFlatten);
		}
		
		if (options.useOperationExpression()) {
			addNormalizer(NormalizationType.OperationExpression);
		}
			
		if (options.useAnonymousAlias()) {
			addNormalizer(NormalizationType.AnonymousAlias);
		}
		
		if (options.useExpandAsterisk()) {
			addNormalizer(NormalizationType.ExpandAsterisk);
		}
			
		if (options.useAppendNestedQueryTableName()) {
			addNormalizer(NormalizationType.AppendNestedQueryTableName);
		}	
			
		if (options.useRightJoin()) {
			addNormalizer(NormalizationType.RightJoin);
		}
		
		if (options.useNestedJoin()) {
			addNormalizer(NormalizationType.NestedJoin);
		}

		if (options.useEquiInnerJoin()) {
			addNormalizer(NormalizationType.EquiInnerJoin);
		}
		
		if (options.useRemoveDistinctIfColumnUnique()) {
			addNormalizer(NormalizationType.RemoveDistinctIfColumnUnique);
		}
		
		if (options.useStrExprOrderBy()) { 
			addNormalizer(NormalizationType.StrExprOrderBy);
		}
        
		if (options.useCriteriaWithSubQuery()) {
			addNormalizer(NormalizationType.CriteriaWithSubQuery);
		}

		if (options.useSemiAntiJoinExists()) {
			addNormalizer(NormalizationType.SemiAntiJoinEXISTS);
		}

		if (options.useSemiAntiJoinIn()) {
			addNormalizer(NormalizationType.SemiAntiJoinIN);
		}
		
		if (options.useFormulaAlias()) {
			addNormalizer(NormalizationType.FormulaAlias);
		}

		if (options.useTableExprWithQuery()) {
			addNormalizer(NormalizationType.TableExprWithQuery);
		}

		if (options.useConstantColumn()) {
			addNormalizer(NormalizationType.ConstantColumn);
		}
		
		if (options.useDistinct()) {
			addNormalizer(NormalizationType.Distinct);
		}
		
		// Each enabled ReplaceAliasIn option adds its own instance, so group by, order by and
		// having can all be active at once; all three come before the ReplaceByAlias rules.
		if (options.useReplaceAliasInGroupBy()) {
			addNormalizer(NormalizationType.ReplaceAliasInGroupBy);
		}
			
		if (options.useReplaceAliasInOrderBy()) {
			addNormalizer(NormalizationType.ReplaceAliasInOrderBy);
		}
		
		if (options.useReplaceAliasInHaving()) {
			addNormalizer(NormalizationType.ReplaceAliasInHaving);
		}
			
		if (options.useReplaceByAliasInGroupBy()) {
			addNormalizer(NormalizationType.ReplaceByAliasInGroupBy);
		}
			
		if (options.useReplaceByAliasInOrderBy()) {
			addNormalizer(NormalizationType.ReplaceByAliasInOrderBy);
		}

		if (options.useReplaceByAliasInHaving()) {
			addNormalizer(NormalizationType.ReplaceByAliasInHaving);
		}
			
		if (options.useConstantInGroupBy()) {
			addNormalizer(NormalizationType.ConstantInGroupBy);
		}

		if (options.useCountDistinct()) {
			addNormalizer(NormalizationType.Count_Distinct);
		}

		if (options.useCriteriaInJoin()) {
			addNormalizer(NormalizationType.CriteriaInJoin);
		}
		
		if (options.usePredictTrue()) {
			addNormalizer(NormalizationType.PredictTrue);
		}

        if (options.useDistinctFrom()) {
            addNormalizer(NormalizationType.DistinctFrom);
        }

		if (options.useCriteriaWithNot()) {
			addNormalizer(NormalizationType.CriteriaWithNot);
		}
		
		if (options.useReplaceCaseWithNotIn()) {
			addNormalizer(NormalizationType.ReplaceCaseWithNotIn);
		}
			
		// Criteria, CombineCriteria, ContradictoryCriteria and MinimizeCriteria are added in this
		// sequence, all after CriteriaWithNot and ReplaceCaseWithNotIn.
		if (options.useCriteria()) {
			addNormalizer(NormalizationType.Criteria);
		}
		
		if (options.useCombineCriteria()) {
			addNormalizer(NormalizationType.CombineCriteria);
		}
				
        if (options.useContradictoryCriteria()) {
            addNormalizer(NormalizationType.ContradictoryCriteria);
        }
		
		if (options.useMinimizeCriteria()) {		
			addNormalizer(NormalizationType.MinimizeCriteria);
		}
		
		if (options.useWrapSubExpr()) {		
			addNormalizer(NormalizationType.WrapSubExpr);
		}
		
		if(options.useFixUniqueAlias()) {		
			addNormalizer(NormalizationType.FixUniqueAlias);
		}

		// Standard and core function substitution use the same normalizer class and differ only in
		// the function catalog passed in addNormalizer; both can be registered together, standard
		// first.
		if(options.useFunctionSubstitute()) {		
			addNormalizer(NormalizationType.FunctionSubstitute);
		}

		if(options.useCoreFunctionSubstitute()) {		
			addNormalizer(NormalizationType.CoreFunctionSubstitute);
		}

        if (options.useDummyTable()) {
            addNormalizer(NormalizationType.DummyTable);
        }

        if (options.useResolveObjectNames()) {
			addNormalizer(NormalizationType.ResolveObjectNames);
		}
        
        if (options.useAnnotateTableName()) {
            addNormalizer(NormalizationType.AnnotateTableName);
        }

		if (options.useEmptyGroupBy()) {
			addNormalizer(NormalizationType.EmptyGroupBy);
		}

        if (options.useFullOuterJoin()) {
            addNormalizer(NormalizationType.FullOuterJoin);
        }

		if (options.useResolveTableAlias()) {
			addNormalizer(NormalizationType.ResolveTableAlias);
		}

		if (options.useRemoveCatalogColumnQualifier()) {
			addNormalizer(NormalizationType.RemoveCatalogColumnQualifier);
		}

		if (options.useReplaceAliasInProjection()) {
			addNormalizer(NormalizationType.ReplaceAliasInProjection);
		}

		if (options.useReplaceOrLogicalOperatorWithInClause()) {
			addNormalizer(NormalizationType.ReplaceOrLogicalOperatorWithInClause);
		}

		// Max and min are separate options, but both map to MinMaxFunctionNormalizer, each
		// instance getting its own rule type.
		if (options.useTransformMaxFunction()) {
            addNormalizer(NormalizationType.TransformMaxFunction);
        }

		if (options.useTransformMinFunction()) {
            addNormalizer(NormalizationType.TransformMinFunction);
        }

        if (options.useComparisonQuantifier()) {
            addNormalizer(NormalizationType.ComparisonQuantifier);
        }

		if (options.useMinimizeIsnullKeyColumn()) {
            addNormalizer(NormalizationType.MinimizeIsnullKeyColumn);
        }

        if (options.useTransformLikeToEquals()) {
            addNormalizer(NormalizationType.TransformLikeToEquals);
        }

		if (options.useTableauOperator()) {
			addNormalizer(NormalizationType.TableauOperator);
		}
		// Checked last, so when enabled this rule runs after every other rule.
		if (options.useOffsetNormalizer()) {
			addNormalizer(NormalizationType.OffsetNormalizer);
		}
	}

	/**
	 * Maps a rule type to its normalizer. The switch has no default, so a type with no case adds
	 * nothing and raises no error; a new NormalizationType needs both a case here and an option
	 * check in addRulesFor, or it is silently skipped.
	 */
	private void addNormalizer(NormalizationType ruleType) {
		switch (ruleType) {
			// The four implicit join types share one class, which receives the rule type so a
			// single class handles each of them.
			case ImplicitCommaJoin:
			case ImplicitNaturalJoin:
			case ImplicitCrossJoin:
			case ImplicitInnerJoin: {
				normalizers.add(new ImplicitJoinNormalizer(ruleType, context, errors));
				break;
			}

			case TableExprWithQuery: {
				normalizers.add(new TableExprWithQueryNormalizer(ruleType, context, errors));
				break;
			}

			case CriteriaWithSubQuery: {
				normalizers.add(new CriteriaWithSubQueryNormalizer(context, errors));
				break;
			}

			case CriteriaWithNot: {
				normalizers.add(new CriteriaWithNotNormalizer(context, errors));
				break;
			}

			case ReplaceCaseWithNotIn: {
				normalizers.add(new ReplaceCaseWithNotInNormalizer(context, errors));
				break;
			}

			case Criteria: {
				normalizers.add(new CriteriaNormalizer(context, errors));
				break;
			}
			case ResolveTableAlias: {
				normalizers.add(new ResolveTableAliasNormalizer(context, errors));
				break;
			}
			case FixUniqueAlias: {
				normalizers.add(new FixUniqueAliasNormalizer(context, errors));
				break;
			}

			case CriteriaInJoin: {
				normalizers.add(new CriteriaInJoinNormalizer(context, errors));
				break;
			}
			case OperationExpression: {

				normalizers.add(new OperationExpressionNormalizer(context, errors));
				break;
			}
			case AppendNestedQueryTableName: {
				normalizers.add(new AppendNestedQueryTableNameNormalizer(context, errors));
				break;
			}
			case RightJoin: {
				normalizers.add(new RightJoinNormalizer(context, errors));
				break;
			}
			
			case CombineCriteria: {
				normalizers.add(new CombineCriteriaNormalizer(context, errors));
				break;
			}
			
			case ContradictoryCriteria: {
				normalizers.add(new ContradictoryCriteriaNormalizer(context, errors));
				break;
			}
			
			case MinimizeCriteria: {
				// One of the rules that also receives the schema; the others are the two function
				// substitutions, the min/max transforms and the offset rule.
				normalizers.add(new MinimizeCriteriaNormalizer(context, schema, errors));
				break;
			}
			
			case ConstantColumn: {
				normalizers.add(new ConstantColumnNormalizer(context, errors));
				break;
			}
			
			
			case EmptyGroupBy: {
				normalizers.add(new EmptyGroupByNormalizer(context, errors));
				break;
			}
			
			case FormulaAlias: {
				normalizers.add(new FormulaAliasNormalizer(context, errors));
				break;
			}
			
			case NestedJoin: {
				normalizers.add(new NestedJoinNormalizer(context, errors));
				break;
			}
			
			case Distinct: {
				normalizers.add(new DistinctNormalizer(context, errors));
				break;
			}
            case DistinctFrom: {
                normalizers.add(new DistinctFromNormalizer(context, errors));
                break;
            }

			case Count_Distinct: {
				normalizers.add(new CountDistinctNormalizer(context, errors));
				break;
			}
			
			case PredictTrue: {
				normalizers.add(new PredictTrueNormalizer(context, errors));
				break;
			}
			
			case EquiInnerJoin: {
				normalizers.add(new EquiInnerJoinNormalizer(context, errors));
				break;
			}

            case FullOuterJoin: {
                normalizers.add(new FullOuterJoinNormalizer(context, errors));
                break;
            }
			
			case SemiAntiJoinIN: {
				normalizers.add(new SemiAntiJoinInNormalizer(context, errors));
				break;
			}

			case SemiAntiJoinEXISTS: {
				normalizers.add(new SemiAntiJoinExistsNormalizer(context, errors));
				break;
			}
			
			case FunctionSubstitute: {
				// The catalog argument is the only difference from the CoreFunctionSubstitute case
				// below.
				normalizers.add(new FunctionSubstituteNormalizer(ruleType, schema, context, errors, FunctionCatalog.STANDARD));
				break;
			}
			
			case CoreFunctionSubstitute: {
				normalizers.add(new FunctionSubstituteNormalizer(ruleType, schema, context, errors, FunctionCatalog.CORE));
				break;
			}
			
			case RemoveDistinctIfColumnUnique: {
				normalizers.add(new RemoveDistinctIfColumnUniqueNormalizer(context, errors));
				break;
			}
			
			case StrExprOrderBy: {
				normalizers.add(new StrExprOrderByNormalizer(context, errors));
				break;
			}
			
			case WrapSubExpr: {
				normalizers.add(new WrapSubExprNormalizer(context, errors));
				break;
			}
			
			case ConcatFlatten: {
				normalizers.add(new ConcatFlattenNormalizer(context, errors));
				break;
			}
			
			case ExpandAsterisk: {
				normalizers.add(new ExpandAsteriskNormalizer(context, errors));
				break;
			}
			
			case AnonymousAlias: {
				normalizers.add(new AnonymousAliasNormalizer(context, errors));
				break;
			}
			
			case ReplaceAliasInGroupBy:
			case ReplaceAliasInOrderBy:
			case ReplaceAliasInHaving: {
				// The three clause variants share one class and are told apart by the rule type
				// passed last.
				normalizers.add(new ReplaceAliasNormalizer(context, errors, ruleType));
				break;
			}
			
			case ReplaceByAliasInGroupBy:
			case ReplaceByAliasInOrderBy:
			case ReplaceByAliasInHaving: {
				// Same pattern as the ReplaceAlias group above: one class for all three clauses,
				// selected by the rule type.
				normalizers.add(new ReplaceByAliasNormalizer(context, errors, ruleType));
				break;
			}
			
			case ConstantInGroupBy: {
				normalizers.add(new ConstantInGroupByNormalizer(context, errors, ruleType));
				break;
			}

            case DummyTable: {
                // The only rule built without the normalization context.
                normalizers.add(new DummyTableNormalizer(errors));
                break;
            }

			case ResolveObjectNames: {
				normalizers.add(new ResolveObjectNamesNormalizer(context, errors));
				break;
			}

            case AnnotateTableName: {
				normalizers.add(new AnnotateTableNameNormalizer(context, errors));
				break;
			}
			case ReplaceAliasInProjection:
			{
				normalizers.add(new ReplaceAliasInProjectionNormalizer(context, errors));
				break;
			}
			case ReplaceOrLogicalOperatorWithInClause:
			{
				normalizers.add(new ReplaceOrWithInClauseNormalizer(context, errors));
				break;
			}
			case ComparisonQuantifier:
			{
				normalizers.add(new ComparisonQuantifierNormalizer(context, errors));
				break;
			}
			case MinimizeIsnullKeyColumn:
			{
				normalizers.add(new MinimizeIsnullKeyColumnNormalizer(context, errors));
				break;
			}
			case TableauOperator: {
				normalizers.add(new TableauOperatorNormalizer(context, errors));
				break;
			}
			case TransformMaxFunction:
			case TransformMinFunction: {
				// The rule type tells the shared class whether this instance handles max or min;
				// it also receives the schema.
				normalizers.add(new MinMaxFunctionNormalizer(ruleType, schema, context, errors));
				break;
			}
			case TransformLikeToEquals:
			{
				normalizers.add(new LikeToEqualsNormalizer(context, errors));
				break;
			}
			case RemoveCatalogColumnQualifier:
			{
				normalizers.add(new RemoveCatalogColumnQualifierNormalizer(context, errors));
				break;
			}
			case OffsetNormalizer:
			{
				// Receives the schema as well as the context and errors.
				normalizers.add(new OffsetClauseNormalizer(context, schema, errors));
				break;
			}
		}
	}
}
