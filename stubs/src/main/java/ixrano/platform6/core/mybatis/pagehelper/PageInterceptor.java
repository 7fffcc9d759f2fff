/*
 * Stand-in for the platform's paging plug-in for MyBatis. Every select comes back as a Page. After
 * PageHelper.startPage it runs a count query over the original SQL and then the original SQL with
 * LIMIT/OFFSET, both with the original parameters. Register it as a plug-in of the
 * SqlSessionFactory.
 */
package ixrano.platform6.core.mybatis.pagehelper;

import ixrano.platform6.core.rest.msg.PageParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

@Intercepts(@Signature(type = Executor.class, method = "query",
        args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}))
public class PageInterceptor implements Interceptor {

    private static final String LIMIT = "_page_limit";
    private static final String OFFSET = "_page_offset";

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        PageParameter pageParameter = PageHelper.take();
        Object[] args = invocation.getArgs();
        MappedStatement ms = (MappedStatement) args[0];
        Object parameter = args[1];
        ResultHandler<?> resultHandler = (ResultHandler<?>) args[3];
        if (pageParameter == null || pageParameter.getRows() <= 0 || resultHandler != null) {
            Object result = invocation.proceed();
            if (result instanceof List && !(result instanceof Page)) {
                List<?> rows = (List<?>) result;
                return new Page<>(rows, 1, rows.size(), rows.size());
            }
            return result;
        }
        int pageNum = Math.max(pageParameter.getPage(), 1);
        int pageSize = pageParameter.getRows();
        Executor executor = (Executor) invocation.getTarget();
        BoundSql boundSql = ms.getBoundSql(parameter);
        Configuration configuration = ms.getConfiguration();

        BoundSql countSql = copy(configuration, boundSql,
                "select count(*) from (" + boundSql.getSql() + ") tmp_count", boundSql.getParameterMappings());
        MappedStatement countMs = countStatement(ms);
        List<Object> counted = executor.query(countMs, parameter, RowBounds.DEFAULT, null,
                executor.createCacheKey(countMs, parameter, RowBounds.DEFAULT, countSql), countSql);
        long total = ((Number) counted.get(0)).longValue();

        List<ParameterMapping> mappings = new ArrayList<>(boundSql.getParameterMappings());
        mappings.add(new ParameterMapping.Builder(configuration, LIMIT, Integer.class).build());
        mappings.add(new ParameterMapping.Builder(configuration, OFFSET, Long.class).build());
        BoundSql pageSql = copy(configuration, boundSql, boundSql.getSql() + " LIMIT ? OFFSET ?", mappings);
        pageSql.setAdditionalParameter(LIMIT, pageSize);
        pageSql.setAdditionalParameter(OFFSET, (long) (pageNum - 1) * pageSize);
        CacheKey pageKey = executor.createCacheKey(ms, parameter, RowBounds.DEFAULT, pageSql);
        List<Object> rows = executor.query(ms, parameter, RowBounds.DEFAULT, null, pageKey, pageSql);
        return new Page<>(rows, pageNum, pageSize, total);
    }

    // The new SQL keeps the original parameters, foreach items and bind values included.
    private static BoundSql copy(Configuration configuration, BoundSql source, String sql,
            List<ParameterMapping> mappings) {
        BoundSql target = new BoundSql(configuration, sql, mappings, source.getParameterObject());
        for (Map.Entry<String, Object> e : source.getAdditionalParameters().entrySet()) {
            target.setAdditionalParameter(e.getKey(), e.getValue());
        }
        return target;
    }

    private static MappedStatement countStatement(MappedStatement ms) {
        String id = ms.getId() + "_COUNT";
        ResultMap resultMap = new ResultMap.Builder(ms.getConfiguration(), id, Long.class,
                Collections.emptyList()).build();
        return new MappedStatement.Builder(ms.getConfiguration(), id, ms.getSqlSource(), SqlCommandType.SELECT)
                .resource(ms.getResource())
                .statementType(ms.getStatementType())
                .parameterMap(ms.getParameterMap())
                .resultMaps(Collections.singletonList(resultMap))
                .timeout(ms.getTimeout())
                .build();
    }
}
