package com.zalrofen.Fragment;

/** Writes a class's planner (diary). For now it shows its arguments. */
public class CreateDiaryFragment extends PlainFragment {
}
