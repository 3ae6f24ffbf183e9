// Stand-in for the Play services OnCompleteListener (renamed): b(task) runs once the task has
// succeeded or failed.
package B0;

public interface b_2 {
    void b(m_2 task);
}
