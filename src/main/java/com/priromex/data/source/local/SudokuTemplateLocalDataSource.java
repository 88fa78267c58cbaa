/*
 * Supplies question templates for the Sudoku grid and draws random questions from the stored
 * Sudoku rows. queryAll returns rows from the SudokuTemplate table ordered by sort. While that
 * table is empty, it returns nine built-in defaults kept only in memory instead, and isTemporary
 * records which case the shared list holds. queryRandoms and queryRandom read every Sudoku through
 * the SudokuLocalDataSource field and copy title and issue into new, unsaved templates.
 */
package com.priromex.data.source.local;

import com.priromex.db.SudokuTemplateDao;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.Sudoku;
import com.priromex.entity.SudokuTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库相关的操作<br>
 * 保存数据<br>
 * 删除数据<br>
 * 修改数据<br>
 * 查询数据<br>
 */
public class SudokuTemplateLocalDataSource extends BaseLocalDataSource<SudokuTemplate, Long> {

    /**
     * 数独问题
     */
    private final SudokuLocalDataSource mSudokuBll;
    /**
     * 自定义的模版问题
     */
    private ArrayList<SudokuTemplate> mSudokuTemplate;

    /**
     * 是否临时的，是的话说明数据库没有找到，而是模版中的问题
     */
    private boolean isTemporary;

    public SudokuTemplateLocalDataSource(SudokuTemplateDao dao) {
        super(dao);
        mSudokuBll = DbUtil.getSudokuBll();
        // queryAll fills and returns this one list on every call, so all callers share the same
        // instance.
        mSudokuTemplate = new ArrayList<>();
        isTemporary = false;
    }


    /**
     * 初始化数据
     *
     * @return 所有数据
     */
    @Override
    public ArrayList<SudokuTemplate> queryAll() {
        // The defaults stay in use only while the table is still empty.
        if (isTemporary && super.count() <= 0) {
            // 临时数据直接返回
            return mSudokuTemplate;
        }

        // 从数据库取数据，如果取不到就取默认值
        if (super.count() <= 0) {
            // Nine defaults with sort 0 to 8 are added in memory only; none is saved, so count()
            // stays 0 and later calls return them through the isTemporary check above.
            SudokuTemplate sudokuTemplate1 = new SudokuTemplate();
            sudokuTemplate1.setIssue("今天有哪些值得关注的新闻？");
            sudokuTemplate1.setTitle("见闻，咨询，创意");
            sudokuTemplate1.setSort(0);
            mSudokuTemplate.add(sudokuTemplate1);

            SudokuTemplate sudokuTemplate2 = new SudokuTemplate();
            sudokuTemplate2.setIssue("今天我关心朋友了吗？");
            sudokuTemplate2.setTitle("人际关系");
            sudokuTemplate2.setSort(1);
            mSudokuTemplate.add(sudokuTemplate2);

            SudokuTemplate sudokuTemplate3 = new SudokuTemplate();
            sudokuTemplate3.setIssue("今天是否花时间陪伴家人？");
            sudokuTemplate3.setTitle("家庭");
            sudokuTemplate3.setSort(2);
            mSudokuTemplate.add(sudokuTemplate3);

            SudokuTemplate sudokuTemplate4 = new SudokuTemplate();
            sudokuTemplate4.setIssue("今天发生的最好的事情是什么？");
            sudokuTemplate4.setTitle("成功，失败，反省");
            sudokuTemplate4.setSort(3);
            mSudokuTemplate.add(sudokuTemplate4);

            SudokuTemplate sudokuTemplate5 = new SudokuTemplate();
            sudokuTemplate5.setIssue("今天冒出了什么灵感吗？");
            sudokuTemplate5.setTitle("人际关系");
            sudokuTemplate5.setSort(4);
            mSudokuTemplate.add(sudokuTemplate5);

            SudokuTemplate sudokuTemplate6 = new SudokuTemplate();
            sudokuTemplate6.setIssue("今天我认真对待工作了吗？");
            sudokuTemplate6.setTitle("工作，学习，成长");
            sudokuTemplate6.setSort(5);
            mSudokuTemplate.add(sudokuTemplate6);

            SudokuTemplate sudokuTemplate7 = new SudokuTemplate();
            sudokuTemplate7.setIssue("今天我有照顾植物吗？");
            sudokuTemplate7.setTitle("生活");
            sudokuTemplate7.setSort(6);
            mSudokuTemplate.add(sudokuTemplate7);

            SudokuTemplate sudokuTemplate8 = new SudokuTemplate();
            sudokuTemplate8.setIssue("今天完成了既定目标吗？");
            sudokuTemplate8.setTitle("梦想，目标，计划");
            sudokuTemplate8.setSort(7);
            mSudokuTemplate.add(sudokuTemplate8);

            SudokuTemplate sudokuTemplate9 = new SudokuTemplate();
            sudokuTemplate9.setIssue("今天的作息正常吗？");
            sudokuTemplate9.setTitle("健康");
            sudokuTemplate9.setSort(8);
            mSudokuTemplate.add(sudokuTemplate9);
            // 设置临时的为true
            isTemporary = true;
        } else {
            // 设置临时的为false
            isTemporary = false;
            // 重新查询数据库
            mSudokuTemplate.clear();
            // The list was cleared just before, so stored rows replace the defaults or an earlier
            // load, and are read back ordered by sort ascending.
            List<SudokuTemplate> list = super.queryBuilder().orderAsc(SudokuTemplateDao.Properties.Sort).list();
            mSudokuTemplate.addAll(list);
        }
        return mSudokuTemplate;
    }

    /**
     * 获取几个随机问题模版，并且不会与用户已有的问题有重复
     *
     * @param number 要取几个
     * @return 几个模版
     */
    public List<SudokuTemplate> queryRandoms(int number) {
        // 取出所有已存在的数独问题
        List<Sudoku> mSudokus = mSudokuBll.queryAll();
        // Expects at least one stored Sudoku; with an empty table the index lookup below throws.
        List<SudokuTemplate> lsSudokuTemplate = new ArrayList<>();
        // 临时使用过随机到的问题
        ArrayList<Integer> temporaryRandoms = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            // 获取随机问题ID
            int randoms = getRandoms(temporaryRandoms, mSudokus.size());
            // Drawn indices are kept so later draws avoid them, and the list is cleared once every
            // index has been used. Example with 3 stored questions and number 5: the first three
            // picks are distinct, then the list empties, and the last two differ from each other
            // but may repeat earlier ones.
            temporaryRandoms.add(randoms);
            // 所有问题都已用过时重新开始，避免无限递归
            if (temporaryRandoms.size() >= mSudokus.size()) {
                temporaryRandoms.clear();
            }
            SudokuTemplate mTemporaryData = new SudokuTemplate();
            mTemporaryData.setTitle(mSudokus.get(randoms).getTitle());
            mTemporaryData.setIssue(mSudokus.get(randoms).getIssue());
            // Sort is the position in the result, 0 to number-1, not the source row's order.
            mTemporaryData.setSort(i);
            lsSudokuTemplate.add(mTemporaryData);
        }
        return lsSudokuTemplate;
    }

    /**
     * 获取一个随机问题模版，并且不会与用户已有的问题有重复
     *
     * @param mSudokuTemplate 用户的模版问题，里面筛选的是issue作为不同的问题过滤
     * @return 几个模版
     */
    public SudokuTemplate queryRandom(List<SudokuTemplate> mSudokuTemplate) {
        // Only issue text is compared, using String equality; titles are ignored.
        ArrayList<String> listIssues = new ArrayList<>();
        for (SudokuTemplate sudokuTemplate : mSudokuTemplate) {
            listIssues.add(sudokuTemplate.getIssue());
        }
        // 取出所有已存在的数独问题
        List<Sudoku> mSudokus = mSudokuBll.queryAll();
        return getRandom(listIssues, mSudokus);
    }

    /**
     * 不断尝试获取随机数去判断，从随机问题中不会与用户已有的问题重复
     *
     * @param listIssues 传入用户已存在的问题
     * @param mSudokus   传入的所有数独问题
     * @return 返回随机出来的问题
     */
    private SudokuTemplate getRandom(ArrayList<String> listIssues, List<Sudoku> mSudokus) {
        // 获取随机问题ID
        int randoms = (int) Math.round(Math.random() * (mSudokus.size() - 1));
        // Recurses until it lands on an issue not in listIssues, each retry drawing again from the
        // full index range.
        if (listIssues.contains(mSudokus.get(randoms).getIssue())) {
            // 包含则再次取随机
            return getRandom(listIssues, mSudokus);
        }
        SudokuTemplate mTemporaryData = new SudokuTemplate();
        mTemporaryData.setIssue(mSudokus.get(randoms).getIssue());
        mTemporaryData.setTitle(mSudokus.get(randoms).getTitle());
        return mTemporaryData;
    }

    /**
     * 递归筛选一个随机数，不会和已存在的随机数重复
     *
     * @param randoms        存放重复的随机数组
     * @param mSudokusLength 问题集合的大小，为了防止数组越界
     * @return 没有重复的随机数
     */
    private int getRandoms(ArrayList<Integer> randoms, int mSudokusLength) {
        // round(random*(n-1)) gives 0 to n-1. With n=5 it covers 0 to 4, and the two ends are half
        // as likely as the middle values because each gets only half a rounding interval.
        int randomsId = (int) Math.round(Math.random() * (mSudokusLength - 1));
        if (randoms.contains(randomsId)) {
            return getRandoms(randoms, mSudokusLength);
        } else {
            return randomsId;
        }
    }
}
