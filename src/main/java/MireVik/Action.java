package MireVik;

/**
 * The Interface Action <br/>
 * Interface dung de thuc hien 1 hanh dong trong Menu <br/>
 * Ham perform se chua ma code cua hanh dong can thuc hien
 */
public interface Action {
	public abstract void perform();
}
