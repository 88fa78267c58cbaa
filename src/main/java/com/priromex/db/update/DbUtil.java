/*
 * Hands out one lazily built local data source each for diaries, tags, diary-tag links, users,
 * sudoku, sudoku templates and search history. Each public getter checks its static field, and on
 * the first call wraps the matching DAO fetched from DbCore.getDaoSession(). Later calls return
 * the cached object, so the DAO is fetched once per data source. DbUtil never rebuilds a cached
 * data source, so a later change to the session does not reach it through these getters.
 */
package com.priromex.db.update;

import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.data.source.local.DiaryMainTagLocalDataSource;
import com.priromex.data.source.local.DiaryTagLocalDataSource;
import com.priromex.data.source.local.SearchHistoryLocalDataSource;
import com.priromex.data.source.local.SudokuLocalDataSource;
import com.priromex.data.source.local.SudokuTemplateLocalDataSource;
import com.priromex.data.source.local.UserLocalDataSource;
import com.priromex.db.DiaryMainDao;
import com.priromex.db.DiaryMainTagDao;
import com.priromex.db.DiaryTagDao;
import com.priromex.db.SearchHistoryDao;
import com.priromex.db.SudokuDao;
import com.priromex.db.SudokuTemplateDao;
import com.priromex.db.UserDao;

/**
 * 数据库操作类
 */
public class DbUtil {

    /**
     * Null until getDiaryMainBll first runs; it then holds the one instance for as long as the
     * class stays loaded, and the six fields below follow the same rule.
     */
    private static DiaryMainLocalDataSource diaryMainBll;//日记主操作
    private static DiaryTagLocalDataSource diaryTagBll;//日记标签操作
    private static DiaryMainTagLocalDataSource diaryMainTagBll;//日记标签中间表操作
    private static UserLocalDataSource userBll;//用户表操作
    private static SudokuLocalDataSource sudokuBll;//数独操作
    private static SudokuTemplateLocalDataSource sudokuTemplateBll;//数独模板操作
    private static SearchHistoryLocalDataSource searchHistoryBll;//搜索历史记录操作

    /**
     * Fetches the DAO from the session on each call; the getter below calls it only while userBll
     * is still null.
     */
    private static UserDao getUserDao(){
        return DbCore.getDaoSession().getUserDao();
    }

    /**
     * 用户
     */
    public static UserLocalDataSource getUserBll(){
        // Null only before the first call, so the data source is built once and then reused.
        if(DbUtil.userBll == null){
            DbUtil.userBll = new UserLocalDataSource(DbUtil.getUserDao());
        }
        return DbUtil.userBll;
    }

    private static DiaryMainDao getDiaryMainDao(){
        return DbCore.getDaoSession().getDiaryMainDao();
    }

    /**
     * 日记
     */
    public static DiaryMainLocalDataSource getDiaryMainBll(){
        // The same once-only construction; the DiaryMainDao is taken from the session at that
        // moment.
        if(DbUtil.diaryMainBll == null){
            DbUtil.diaryMainBll = new DiaryMainLocalDataSource(DbUtil.getDiaryMainDao());
        }
        return DbUtil.diaryMainBll;
    }

    private static DiaryTagDao getDiaryTagDao(){
        return DbCore.getDaoSession().getDiaryTagDao();
    }

    /**
     * 日记标签
     */
    public static DiaryTagLocalDataSource getDiaryTagBll(){
        if(DbUtil.diaryTagBll == null){
            DbUtil.diaryTagBll = new DiaryTagLocalDataSource(DbUtil.getDiaryTagDao());
        }
        return DbUtil.diaryTagBll;
    }

    private static DiaryMainTagDao getDiaryMainTagDao(){
        return DbCore.getDaoSession().getDiaryMainTagDao();
    }

    /**
     * 日记标签中间表
     */
    public static DiaryMainTagLocalDataSource getDiaryMainTagBll(){
        if(DbUtil.diaryMainTagBll == null){
            DbUtil.diaryMainTagBll = new DiaryMainTagLocalDataSource(DbUtil.getDiaryMainTagDao());
        }
        return DbUtil.diaryMainTagBll;
    }

    /**
     * Reached only through getSudokuBll, while sudokuBll is still null.
     */
    private static SudokuDao getSudokuDao(){
        return DbCore.getDaoSession().getSudokuDao();
    }

    /**
     * 数独
     */
    public static SudokuLocalDataSource getSudokuBll(){
        if(DbUtil.sudokuBll == null){
            DbUtil.sudokuBll = new SudokuLocalDataSource(DbUtil.getSudokuDao());
        }
        return DbUtil.sudokuBll;
    }

    private static SudokuTemplateDao getSudokuTemplateDao(){
        return DbCore.getDaoSession().getSudokuTemplateDao();
    }

    /**
     * 数独模板
     */
    public static SudokuTemplateLocalDataSource getSudokuTemplateBll(){
        if(DbUtil.sudokuTemplateBll == null){
            DbUtil.sudokuTemplateBll = new SudokuTemplateLocalDataSource(DbUtil.getSudokuTemplateDao());
        }
        return DbUtil.sudokuTemplateBll;
    }

    private static SearchHistoryDao getSearchHistoryDao(){
        return DbCore.getDaoSession().getSearchHistoryDao();
    }

    /**
     * 搜索记录
     */
    public static SearchHistoryLocalDataSource getSearchHistoryBll(){
        // The same once-only construction; the search-history DAO is fetched only on the first
        // call.
        if(DbUtil.searchHistoryBll == null){
            DbUtil.searchHistoryBll = new SearchHistoryLocalDataSource(DbUtil.getSearchHistoryDao());
        }
        return DbUtil.searchHistoryBll;
    }
}
