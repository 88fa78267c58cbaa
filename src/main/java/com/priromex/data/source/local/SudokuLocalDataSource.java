package com.priromex.data.source.local;

import android.content.Context;
import android.util.Log;

import com.priromex.db.SudokuDao;
import com.priromex.entity.Sudoku;
import com.priromex.phone.ui.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SudokuLocalDataSource extends BaseLocalDataSource<Sudoku, Long> {

    private final SudokuDao sudokuDao;

    /**
     * 缓存一份数独简单问题
     */
    private List<Sudoku> mSudokus;

    public SudokuLocalDataSource(SudokuDao dao) {
        super(dao);
        this.sudokuDao = dao;
    }


    /**
     * 填装数据库的数据
     *
     * @param context 上下文
     */
    public void preFillDatabase(Context context) {
        // Seeds only an empty table, so calling this on every start does not duplicate rows.
        if (super.count() <= 0) {
            preFillDatabase(sudokuDao.getDatabase(), context);
        }
    }

    /**
     * 读取数据库的所有数据，并缓存
     *
     * @return 返回所有数独问题
     */
    @Override
    public List<Sudoku> queryAll() {
        // Every full query replaces the cache that getSudokus reads.
        mSudokus = super.queryAll();
        return mSudokus;
    }

    /**
     * 获取数独基本信息
     *
     * @param isForce true代表需要强制重新查询缓存并返回，false代表有缓存则返回缓存
     */
    public List<Sudoku> getSudokus(boolean isForce) {
        // The first call always queries. Later calls reuse the list unless isForce is true.
        if (mSudokus == null || isForce) {
            mSudokus = queryAll();
        }
        return mSudokus;
    }

    /**
     * 填充数据库
     *
     * @param writableDatabase 数据库
     * @param context          上下文
     */
    private void preFillDatabase(Database writableDatabase, Context context) {
        try {
            // All questions are inserted in one transaction. An IOException or JSONException skips
            // setTransactionSuccessful, so endTransaction rolls back every row inserted so far.
            writableDatabase.beginTransaction();
            try {
                // 开始填充数据

                // 数独内容
                fillCategoriesAndQuizzes(context);

                // 成功事务
                writableDatabase.setTransactionSuccessful();
            } finally {
                // 最终事务
                writableDatabase.endTransaction();
            }
        } catch (IOException | JSONException e) {
            // The failure is logged, not rethrown. The table stays empty, so the next
            // preFillDatabase call tries again.
            Log.e("SudokuLocalDataSource", "preFillDatabase", e);
        }
    }

    /**
     * 填充数独文件
     *
     * @param context 上下文
     * @throws JSONException 异常
     * @throws IOException   读取异常
     */
    private void fillCategoriesAndQuizzes(Context context) throws JSONException, IOException {
        // The resource must be a JSON array of objects, each with title, issue and titleId. A
        // missing key throws and aborts the whole fill.
        JSONArray array = new JSONArray(readCategoriesFromResources(context));
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            String title = jo.getString("title");
            String issue = jo.getString("issue");
            Long titleId = jo.getLong("titleId");
            // 初始化数据
            Sudoku s = new Sudoku();
            s.setTitle(title);
            s.setIssue(issue);
            s.setTitleId(titleId);
            // 保存到数据库
            this.save(s);
        }
    }

    /**
     * 读取数独问题资源文件
     *
     * @param context 上下文
     * @throws IOException 读取异常
     */
    private String readCategoriesFromResources(Context context) throws IOException {
        StringBuilder buf = new StringBuilder();
        InputStream json = context.getResources().openRawResource(R.raw.sudoku_issue);
        BufferedReader in =
                new BufferedReader(new InputStreamReader(json));
        String str;
        // readLine strips line breaks. This is harmless for JSON but would join lines inside
        // multi-line strings. The reader closes the resource when it is read or fails.
        try (in) {
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
        }
        return buf.toString();
    }
}
