// Stand-in for the Play services OnFailureListener (renamed).
package B0;

public interface d_2 {
    void onFailure(Exception e);
}
